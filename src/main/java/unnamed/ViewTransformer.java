package unnamed;

/**
 * Places the cards of a SwipeContainer. The scroll position counts cards: at position p, card i
 * lies (i - p) card spacings below the top margin; cards scrolled above the top pile up there,
 * under the cards that follow. One position unit is {@code spacing} pixels, which is what
 * transformCoordinate divides a screen distance by.
 */
class ViewTransformer {
    /** Card height as a share of the container's height. */
    static final float CARD_HEIGHT = 0.6f;
    /** Distance between two cards' tops as a share of the card height. */
    static final float CARD_SPACING = 0.4f;

    float minBound;
    float maxBound;
    float spacing = 1;
    int margin;
    int cardWidth;
    int cardHeight;

    ViewTransformer(float density) {
        margin = Math.round(16 * density);
    }

    /**
     * Sizes the cards for the container and sets the bounds: position 0 has the first card at the
     * top; the largest position rests the last card on the bottom margin (0 when all fit).
     */
    void update(int width, int height, int count) {
        cardWidth = Math.max(0, width - 2 * margin);
        cardHeight = Math.max(0, Math.round(height * CARD_HEIGHT));
        spacing = Math.max(1, cardHeight * CARD_SPACING);
        minBound = 0;
        float room = (height - 2 * margin - cardHeight) / spacing;
        maxBound = Math.max(minBound, count - 1 - room);
    }

    float transformCoordinate(float coordinate) {
        return coordinate / spacing;
    }

    int cardTop(int index, float position) {
        float offset = Math.max(0, index - position);
        return margin + Math.round(offset * spacing);
    }
}
