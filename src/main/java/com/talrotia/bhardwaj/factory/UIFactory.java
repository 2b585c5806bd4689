/*
 * Builds Swing components that paint a vertical gradient from GRADIENT_TOP at the top edge to
 * GRADIENT_BOTTOM at the bottom edge, and buttons coloured by a style name. Each gradient
 * component is an anonymous subclass whose paintComponent calls the shared paintGradient. Whether
 * that call comes before or after super.paintComponent depends on whether the component's own
 * painting would cover the gradient or draw text over it.
 */
package com.talrotia.bhardwaj.factory;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.JToolBar;

/**
 * Builds the common Swing components of the views: light vertical gradient backgrounds in the
 * application palette, and coloured buttons.
 */
public final class UIFactory {

    /**
     * Colour at y = 0. GRADIENT_BOTTOM is reached at y = component height, so on a 200-pixel-high
     * panel the colour at y = 100 lies halfway between the two.
     */
    private static final Color GRADIENT_TOP = new Color(248, 246, 245);
    private static final Color GRADIENT_BOTTOM = new Color(239, 233, 224);

    /**
     * Only static factories are used, so no instance is ever made.
     */
    private UIFactory() {
    }

    private static void paintGradient(JComponent c, Graphics g) {
        // Paints on a copy of the Graphics, so the paint set below does not stay on the context
        // the caller keeps using.
        Graphics2D g2d = (Graphics2D) g.create();
        // Width and height are read on every paint, so the gradient stretches to the component's
        // current size after a resize.
        g2d.setPaint(new GradientPaint(0, 0, GRADIENT_TOP, 0, c.getHeight(), GRADIENT_BOTTOM));
        g2d.fillRect(0, 0, c.getWidth(), c.getHeight());
        // Releases the copy made above; the caller's Graphics stays usable.
        g2d.dispose();
    }

    public static JPanel createGradientPanel() {
        return new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                // The default background is painted first and the gradient over it. Child
                // components are painted after paintComponent returns, so they stay visible on
                // top.
                super.paintComponent(g);
                paintGradient(this, g);
            }
        };
    }

    public static JToolBar createGradientToolBar() {
        JToolBar toolBar = new JToolBar() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                paintGradient(this, g);
            }
        };
        // Fixed in place: the toolbar cannot be dragged out of its container.
        toolBar.setFloatable(false);
        return toolBar;
    }

    public static JEditorPane createGradientEditorPane() {
        JEditorPane editorPane = new JEditorPane() {
            @Override
            protected void paintComponent(Graphics g) {
                // Gradient first, so the pane's text is then drawn on top of it.
                paintGradient(this, g);
                super.paintComponent(g);
            }
        };
        // Non-opaque, so the UI delegate does not fill its background over the gradient already
        // painted.
        editorPane.setOpaque(false);
        return editorPane;
    }

    public static JTextPane createGradientTextPane() {
        JTextPane textPane = new JTextPane() {
            @Override
            protected void paintComponent(Graphics g) {
                paintGradient(this, g);
                super.paintComponent(g);
            }
        };
        // Same reason as the editor pane: an opaque pane would paint its background over the
        // gradient.
        textPane.setOpaque(false);
        return textPane;
    }

    public static JLabel createGradientLabel(String text, int horizontalAlignment) {
        return new JLabel(text, horizontalAlignment) {
            @Override
            protected void paintComponent(Graphics g) {
                // JLabel is non-opaque by default, so super paints only the text and icon over the
                // gradient.
                paintGradient(this, g);
                super.paintComponent(g);
            }
        };
    }

    /**
     * A button coloured by its style name, case-insensitive: primary, success, info or danger.
     * Any other name gives a plain button.
     */
    public static JButton createCustomButton(String text, String style) {
        // style must not be null, because toLowerCase is called on it.
        JButton button = new JButton(text);
        // Example: "Danger" lowers to "danger" and gets the fourth colour; "warning" falls to
        // default and yields null.
        Color background = switch (style.toLowerCase()) {
            case "primary" -> new Color(63, 151, 255);
            case "success" -> new Color(40, 167, 69);
            case "info" -> new Color(90, 168, 204);
            case "danger" -> new Color(227, 3, 39);
            default -> null;
        };
        // White bold text is set only together with a custom background; a plain button keeps its
        // look-and-feel font and colours.
        if (background != null) {
            button.setBackground(background);
            button.setForeground(Color.WHITE);
            button.setFont(button.getFont().deriveFont(Font.BOLD));
        }
        return button;
    }
}
