// Stand-in for the ad SDK (not the real SDK): written from this project's calls only.
package dortanex.tech.unfiled;

public interface InterstitialAdapterListener extends UnfiledAdapterListener {
}
