// Stand-in for the ad SDK (not the real SDK): written from this project's calls only.
package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

public interface InitializationListener {
    void onInitializeSuccess();

    void onInitializeFailed(AdException exception);
}
