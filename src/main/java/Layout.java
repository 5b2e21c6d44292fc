/**
 * Language index and layout sizes shared by the screens, sized for the 240x400 screen and the
 * device fonts.
 */
public final class Layout {
    /**
     * Text column of StringTable: 0 English, 1 Spanish, 2 Brazilian Portuguese, 3 Bengali, 4 Arabic.
     */
    public static int language = 0;
    /**
     * Size of the rounded corners of rows and boxes.
     */
    public static int cornerSize = 20;
    /**
     * Height of a menu row; rows are 57 px apart.
     */
    public static int rowHeight = 36;
    /**
     * Corner radius of the result panels.
     */
    public static int cornerRadius = 25;
    /**
     * Height of a result panel; panels are 57 px apart.
     */
    public static int panelHeight = 44;
    /**
     * Half the height of the green banner that opens the results.
     */
    public static int bannerHalfHeight = 24;
    /**
     * Pixels a banner or a result panel slides per frame.
     */
    public static int slideSpeed = 20;
}
