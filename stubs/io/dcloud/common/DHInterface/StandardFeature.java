// Stand-in for the web-app host (a host program that can't be had here): the base of a feature
// that the host calls for its web apps.
package io.dcloud.common.DHInterface;

public class StandardFeature {
}
