// Stand-in for the 91 platform SDK (not rebuilt): the platform panel's helper, a type only.
package com.nd.commplatform.widget;

public class NdPlatformPanelHelper {
}
