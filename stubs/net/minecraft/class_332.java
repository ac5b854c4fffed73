// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.imageio.ImageIO;

/** DrawContext: paints into an 854x480 ARGB image with alpha blending; text in a small monospaced font. */
public class class_332 {
    static {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
    }

    private static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 9);
    private final BufferedImage image;
    private final Graphics2D g;
    /** The game draws the frame's tooltip last, over everything else. */
    private Runnable deferredTooltip;

    /** Stand-in: a context over a fresh image of the given colour (ARGB). */
    public class_332(int width, int height, int backdrop) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
        g.setComposite(AlphaComposite.SrcOver);
        g.setFont(FONT);
        method_25294(0, 0, width, height, backdrop);
    }

    /** fill: corners in any order; the colour is ARGB and blends over what is there. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** drawCenteredTextWithShadow */
    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        method_51439(renderer, text, centerX - renderer.method_27525(text) / 2, y, color, true);
    }

    /** drawTextWithShadow */
    public void method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        method_51439(renderer, text, x, y, color, true);
    }

    /** drawText(String) */
    public void method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        drawString(text, x, y, color, false, shadow);
    }

    /** drawText(Text): the text's own colour replaces the rgb of the given one; its alpha stays. */
    public void method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        Integer own = text.standInColor();
        int argb = own == null ? color : (color & 0xFF000000) | (own & 0xFFFFFF);
        drawString(text.getString(), x, y, argb, text.standInBold(), shadow);
    }

    /** drawTooltip: a dark box with a purple frame next to the mouse, drawn at the end of the frame. */
    public void method_51438(class_327 renderer, class_2561 text, int x, int y) {
        deferredTooltip = () -> {
            int w = renderer.method_27525(text), tx = x + 12, ty = y - 12;
            method_25294(tx - 3, ty - 3, tx + w + 3, ty + renderer.field_2000 + 2, 0xF0100010);
            method_25294(tx - 3, ty - 3, tx + w + 3, ty - 2, 0xFF5000FF);
            method_25294(tx - 3, ty + renderer.field_2000 + 1, tx + w + 3, ty + renderer.field_2000 + 2, 0xFF28007F);
            method_51439(renderer, text, tx, ty, 0xFFFFFFFF, true);
        };
    }

    /** Colours with zero alpha draw nothing, as in the game; the shadow is the colour at a quarter, 1 px down-right. */
    private void drawString(String s, int x, int y, int argb, boolean bold, boolean shadow) {
        if (s == null || (argb >>> 24) == 0) return;
        if (shadow) {
            int rgb = argb & 0xFFFFFF;
            int dim = ((rgb >> 2) & 0x3F3F3F);
            drawGlyphs(s, x + 1, y + 1, (argb & 0xFF000000) | dim, bold);
        }
        drawGlyphs(s, x, y, argb, bold);
    }

    private void drawGlyphs(String s, int x, int y, int argb, boolean bold) {
        g.setColor(new Color(argb, true));
        int advance = bold ? 7 : 6;
        int[] cps = s.codePoints().toArray();
        for (int i = 0; i < cps.length; i++) {
            String glyph = Character.toString(cps[i]);
            g.drawString(glyph, x + i * advance, y + 7);
            if (bold) g.drawString(glyph, x + i * advance + 1, y + 7);
        }
    }

    /** Stand-in helper: draws the pending tooltip, then saves the image as PNG. */
    public void standInSave(Path png) {
        if (deferredTooltip != null) {
            Runnable t = deferredTooltip;
            deferredTooltip = null;
            t.run();
        }
        try {
            if (png.toAbsolutePath().getParent() != null) Files.createDirectories(png.toAbsolutePath().getParent());
            ImageIO.write(image, "png", png.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
