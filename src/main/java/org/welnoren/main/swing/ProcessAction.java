/*
 * A Swing action named from the Process.text resource. The constructor calls translate() so the
 * name is set from the start, and translate() can be called again to reload it.
 */
package org.welnoren.main.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.welnoren.i18n.WelnorenLocale;
import org.util.i18n.Translatable;

public class ProcessAction extends AbstractAction implements Translatable {

    public ProcessAction() {
        translate();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

    @Override
    public void translate() {
        putValue(NAME, WelnorenLocale
                .getWelnorenString("Process.text"));
    }
}
