package com.talrotia.bhardwaj.utility;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * A panel that draws its image scaled to the panel's current size, keeping the image's proportions.
 */
public class AutoResize extends JPanel {

    /**
     * transient because JPanel is serializable and BufferedImage is not.
     */
    private final transient BufferedImage image;

    public AutoResize(BufferedImage image) {
        this.image = image;
        // Not opaque, so the parent's background shows around the scaled image.
        setOpaque(false);
    }

    /**
     * Returns the image scaled to the given width and height.
     */
    public static Image resize(BufferedImage image, int width, int height) {
        // Stretches to exactly width by height, without keeping proportions as paintComponent
        // does.
        return image.getScaledInstance(width, height, Image.SCALE_SMOOTH);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image == null) {
            return;
        }
        // The smaller ratio makes the whole image fit. A 200x100 image in a 100x100 panel gives
        // scale 0.5 and is drawn 100x50, centred vertically.
        double scale = Math.min((double) getWidth() / image.getWidth(), (double) getHeight() / image.getHeight());
        int width = (int) (image.getWidth() * scale);
        int height = (int) (image.getHeight() * scale);
        g.drawImage(image, (getWidth() - width) / 2, (getHeight() - height) / 2, width, height, this);
    }
}
