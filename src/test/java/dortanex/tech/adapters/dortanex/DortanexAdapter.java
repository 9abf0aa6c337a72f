package dortanex.tech.adapters.dortanex;

import dortanex.tech.core.mediation.TestAdapter;
import dortanex.tech.unfiled.AdException;

/** A test adapter under the class name that the mediation treats as the dortanex adapter. */
public class DortanexAdapter extends TestAdapter {
    public DortanexAdapter(AdException loadFailure) {
        super("dortanex", "1.4.2", loadFailure);
    }
}
