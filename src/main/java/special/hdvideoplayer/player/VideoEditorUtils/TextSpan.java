/*
 * Holds a text string with start and end offsets; no shown method changes the offsets from zero,
 * so getLength returns 0.
 */
package special.hdvideoplayer.player.VideoEditorUtils;

public class TextSpan {

    private int start = 0;
    private int end = 0;
    private String text;

    public int getLength() {
        return end - start;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
