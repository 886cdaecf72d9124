// Stand-in for QMUI's QMUIDialogAction: the listener type of a QMUIDialog action button.
package com.qmuiteam.qmui.widget.dialog;

public class QMUIDialogAction {

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}
