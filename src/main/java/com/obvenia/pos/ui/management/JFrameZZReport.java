package com.obvenia.pos.ui.management;

import com.obvenia.utilities.JFrameParent;

import java.awt.GraphicsDevice;

/**
 * ZZ report: the same totals as the Z report, over the longer period since the last ZZ report.
 * Printing it records a new ZZ report in ztable. The menu only builds this screen, so it shows
 * itself in place of the menu.
 */
public class JFrameZZReport extends JFrameZReport {

    private static final long serialVersionUID = 7403716010372922715L;

    public JFrameZZReport(JFrameParent parentObj, GraphicsDevice graphicsDevice, String approverID) {
        super(parentObj, graphicsDevice, approverID, "zz-report", "ZZ Report");
        setVisible(true);
        parentObj.setVisible(false);
    }
}
