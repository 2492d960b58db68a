package org.welnoren.main.swing;

import javax.swing.Action;

import org.welnoren.r2.RWelnoRen;
import org.welnoren.swing.r2.action.RWelnoRenAction;

/**
 * Creates one RWelnoRenAction for the given RWelnoRen on first request and returns that instance on
 * every later call.
 */
public class OptionActions {

    private final RWelnoRen rWelnoRen;

    private Action rAction;

    public OptionActions(RWelnoRen rWelnoRen) {
        this.rWelnoRen = rWelnoRen;
    }

    public Action getRAction() {
        if (rAction == null) {
            rAction = new RWelnoRenAction(rWelnoRen);
        }
        return rAction;
    }
}
