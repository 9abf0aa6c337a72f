package dortanex.tech.core.mediation;

/**
 * The load state of one placement, as MediationAdapterBase moves through it.
 */
public enum AdState {
    NOT_LOADED,
    LOADING,
    LOADED,
    SHOWING
}
