// Stand-in for the ad SDK (not the real SDK): written from this project's calls only.
package dortanex.tech.unfiled;

/**
 * What an adapter reports of a loaded ad.
 */
public final class MediationInfo {
    private final String mNetworkName;
    private final String mPlacementID;
    private final double mPrice;
    private final String mCurrency;

    public MediationInfo(String networkName, String placementID, double price, String currency) {
        mNetworkName = networkName;
        mPlacementID = placementID;
        mPrice = price;
        mCurrency = currency;
    }

    public String getNetworkName() {
        return mNetworkName;
    }

    public String getPlacementID() {
        return mPlacementID;
    }

    public double getPrice() {
        return mPrice;
    }

    public String getCurrency() {
        return mCurrency;
    }
}
