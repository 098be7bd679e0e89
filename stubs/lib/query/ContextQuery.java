/*
 * Stand-in for the "lib.query" context helper, which no Maven registry serves: the concrete
 * helper over one context (see AbstractContextQuery).
 */
package lib.query;

import android.content.Context;

public class ContextQuery extends AbstractContextQuery<ContextQuery> {

    public ContextQuery(Context context) {
        super(context);
    }
}
