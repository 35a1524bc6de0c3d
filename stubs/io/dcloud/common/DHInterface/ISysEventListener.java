// Stand-in for the web-app host (a host program that can't be had here): the activity events it takes.
package io.dcloud.common.DHInterface;

public interface ISysEventListener {
    enum SysEventType {
        onActivityResult, onCreateOptionMenu, onKeyDown, onKeyLongPress, onKeyUp
    }
}
