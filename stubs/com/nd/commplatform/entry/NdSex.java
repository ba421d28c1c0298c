// Stand-in for the 91 platform SDK (not rebuilt): a user's sex, as far as the game asks.
package com.nd.commplatform.entry;

public enum NdSex {
	Male
}
