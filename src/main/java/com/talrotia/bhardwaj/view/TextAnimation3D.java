/*
 * Paints a background image with one motivational quote typed out a character at a time, in white
 * text over a dark shadow, centred in the panel. The quotes come from a table keyed by month name,
 * and only the current month's list is used. Two Swing timers take turns: the 100 ms animation
 * timer grows the shown prefix and, once the quote is complete, stops itself and starts the delay
 * timer. The delay timer's handler then picks a random quote of the month and restarts the
 * animation. currentQuote, currentCharIndex and isDisplaying are the state shared by the timer
 * callbacks and paintComponent.
 */
package com.talrotia.bhardwaj.view;

import com.talrotia.bhardwaj.utility.AppUtility;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.swing.JPanel;
import javax.swing.Timer;

public class TextAnimation3D extends JPanel implements ActionListener {

    /**
     * Set by loadQuotes to the month's first entry and later replaced by startNextQuote.
     */
    private String currentQuote;
    private List<String> quotes;
    /**
     * Number of characters of currentQuote shown, from 0 up to the quote's length; paintComponent
     * uses it as the substring end.
     */
    private int currentCharIndex = 0;
    /**
     * Only the integer part matters, since paintComponent casts this value to int when it builds
     * the font.
     */
    private float fontSize = 24f;
    private final Timer animationTimer;
    private final Timer delayTimer;
    private final Random random;
    private Image backgroundImage;
    /**
     * True while characters are still being added; actionPerformed sets it false once the quote is
     * complete.
     */
    private boolean isDisplaying = true;
    private Map<String, List<String>> monthQuotes = new HashMap<>();

    /**
     * Quotes are loaded first, so currentQuote is set before the animation timer starts. An
     * unreadable background throws IOException and a missing one throws NullPointerException.
     */
    public TextAnimation3D() throws IOException {
        loadQuotes();
        backgroundImage = ImageIO.read(Objects.requireNonNull(getClass().getResource("/pictures/background.jpg")));
        setForeground(Color.WHITE);
        setForeground(Color.WHITE);
        random = new Random();
        // Fires every 100 ms on the event thread with this object as listener, so each tick calls
        // actionPerformed.
        animationTimer = new Timer(100, this);
        delayTimer = new Timer(12000, e -> startNextQuote()); // 12-second delay
        animationTimer.start();
    }

    /**
     * Builds the month table and then selects the current month's list; every month in the table
     * holds exactly three quotes.
     */
    private void loadQuotes() {
        // Predefined real estate quotes for each month (3 quotes per month)
        monthQuotes.put("January", Arrays.asList(
                "In real estate, every new year brings new opportunities. Start strong, finish stronger!",
                "January sets the tone—make every call, every visit count.",
                "New year, new listings, new deals—let's make it a blockbuster year!"
        ));

        monthQuotes.put("February", Arrays.asList(
                "Real estate is not just about property, it’s about people. Build relationships first.",
                "In February, let’s spread the love—of finding dream homes for every family.",
                "Trust is the foundation—whether in love or in real estate deals."
        ));

        monthQuotes.put("March", Arrays.asList(
                "March isn't just about closing the financial year; it’s about opening new possibilities.",
                "Invest in real estate before March 31—because wealth is built with smart timing.",
                "The market is ripe—March towards your goals!"
        ));

        monthQuotes.put("April", Arrays.asList(
                "April is for new resolutions—list, market, and sell with passion.",
                "A new financial year means fresh opportunities—make your move count.",
                "The Indian real estate market blooms in April—be ready to reap the rewards."
        ));

        monthQuotes.put("May", Arrays.asList(
                "May brings heat—and hot property deals! Close them before they cool off.",
                "In May, homes sell faster than mangoes in summer. Act quickly!",
                "Invest now; by next summer, you’ll be collecting returns."
        ));

        monthQuotes.put("June", Arrays.asList(
                "June is the perfect time to review, recharge, and relaunch your real estate goals.",
                "Mid-year reminder: The best investment on earth is earth.",
                "Half the year gone, half to go—make every property count."
        ));

        monthQuotes.put("July", Arrays.asList(
                "Monsoon brings new life, and new listings! Make it rain with deals.",
                "In July, every drop counts—every lead, every follow-up.",
                "Just like monsoon clouds, property demand is building up—seize it!"
        ));

        monthQuotes.put("August", Arrays.asList(
                "Celebrate freedom—help your clients find their dream homes this August.",
                "True independence is financial freedom—invest in real estate.",
                "In August, let’s make homes a reality—because every family deserves a roof of their own."
        ));

        monthQuotes.put("September", Arrays.asList(
                "Ganesh Chaturthi to Navratri—bring prosperity with every property deal.",
                "September shines bright—because home-buying season is here.",
                "Festivals bring joy; property investments bring wealth—celebrate both."
        ));

        monthQuotes.put("October", Arrays.asList(
                "In October, let your clients light up their Diwali with a new home.",
                "Diwali isn’t just about lights—it’s about new beginnings and new investments.",
                "Real estate and festivals—both bring families together."
        ));

        monthQuotes.put("November", Arrays.asList(
                "In November, show gratitude—by closing deals that make families happy.",
                "Real estate is not about selling houses; it’s about fulfilling dreams.",
                "November is for harvesting—deals you’ve nurtured all year long."
        ));

        monthQuotes.put("December", Arrays.asList(
                "December isn’t the end—it’s a chance to finish strong and start smarter.",
                "Celebrate success, learn from losses, and prepare for a bigger year ahead.",
                "The best closing gift is a happy client—make every deal memorable."
        ));
        // Pick the quotes of the current month
        String currentMonth = LocalDate.now().getMonth().name();
        // getMonth().name() is upper case, for example MARCH; lowering it gives march, and
        // capitalizeFirstLetter is relied on to produce March, the form the map keys use.
        currentMonth = AppUtility.capitalizeFirstLetter(currentMonth.toLowerCase());
        quotes = monthQuotes.getOrDefault(currentMonth, Collections.emptyList());
        currentQuote = quotes.get(0); // Start with the first quote
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g;

        // Draw Background Image
        g2d.drawImage(backgroundImage, 0, 0, getWidth(), getHeight(), this);

        // Enable Anti-aliasing
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Set Font
        Font font = new Font("SansSerif", Font.BOLD, (int) fontSize);
        g2d.setFont(font);
        FontMetrics metrics = g2d.getFontMetrics(font);

        // Center Position
        int x = (getWidth() - metrics.stringWidth(currentQuote.substring(0, currentCharIndex))) / 2;
        // drawString takes the baseline, so adding half the ascent to the midpoint puts the text's
        // vertical centre near the middle of the panel.
        int y = getHeight() / 2 + metrics.getAscent() / 2;

        // Draw 3D Effect Shadow
        g2d.setColor(Color.DARK_GRAY);
        // The shadow is drawn first, 3 pixels right and down, so the white text drawn next covers
        // all of it except the offset edge.
        g2d.drawString(currentQuote.substring(0, currentCharIndex), x + 3, y + 3);

        // Draw Main Text
        g2d.setColor(Color.WHITE);
        g2d.drawString(currentQuote.substring(0, currentCharIndex), x, y);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (isDisplaying) {
            // Each tick shows one more character. A 90-character quote takes 90 ticks, about 9
            // seconds, and one further tick finds the index at the length and hands over to the
            // delay timer.
            if (currentCharIndex < currentQuote.length()) {
                currentCharIndex++; // Display one character at a time
            } else {
                isDisplaying = false;
                // Stopping the animation before starting the delay means only one of the two
                // timers runs at a time.
                animationTimer.stop();
                delayTimer.start(); // Start delay before next quote
            }
        }
        // Repaints on every tick, including the final one, so the full quote stays drawn during
        // the delay.
        repaint();
    }

    private void startNextQuote() {
        // Swing timers repeat by default, so the delay timer is stopped here to fire just once per
        // quote.
        delayTimer.stop();
        // Pick a new random quote
        currentQuote = quotes.get(random.nextInt(quotes.size()));
        // With the index back at 0, paintComponent draws an empty string until the first tick adds
        // a character.
        currentCharIndex = 0;
        isDisplaying = true;
        animationTimer.start();
    }
}
