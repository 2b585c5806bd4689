/*
 * Draws an endless progress animation: a 100x50 blue block slides right across a white,
 * black-bordered area and wraps back to the left. A Swing Timer ticking every 20 ms moves the
 * shared position by 2 pixels and asks for a repaint, and paintComponent draws the block at that
 * position.
 */
package com.talrotia.bhardwaj.customcomponent;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.Timer;

public class ContinuousProgressBar extends JComponent {

    private int progressPosition = 0;

    private final Timer timer;

    public ContinuousProgressBar() {
        // Swing Timer fires on the event dispatch thread, so the position update and repaint need
        // no locking; it is stopped while the component is not displayable.
        timer = new Timer(20, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                incrementProgress();
            }
        });
        timer.start();
    }

    @Override
    public void addNotify() {
        super.addNotify();
        timer.start();
    }

    @Override
    public void removeNotify() {
        timer.stop();
        super.removeNotify();
    }

    private void incrementProgress() {
        progressPosition += 2;
        // Wraps only once the block's left edge passes the right edge: with width 300 the position
        // runs 0, 2, ..., 300, and the step to 302 resets it to 0.
        if (progressPosition > getWidth()) {
            progressPosition = 0;
        }
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Draws on a copy of the Graphics so the color changes below do not leak to other
        // painting; the copy is disposed at the end.
        Graphics2D g2d = (Graphics2D) g.create();
        int height = getHeight();
        int progressBarWidth = 100;
        int progressBarHeight = 50;

        g2d.setColor(Color.WHITE);
        g2d.fillRect(0, 0, getWidth(), height);

        g2d.setColor(Color.BLACK);
        g2d.drawRect(0, 0, getWidth() - 1, height - 1);

        g2d.setColor(new Color(63, 151, 255, 255));
        g2d.fillRect(progressPosition, (height - progressBarHeight) / 2, progressBarWidth, progressBarHeight);

        g2d.dispose();
    }
}
