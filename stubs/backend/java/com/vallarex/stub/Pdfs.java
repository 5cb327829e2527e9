// Stand-in for the app's backend (stubs/): builds real one-page PDFs with PDFBox.
package com.vallarex.stub;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

public final class Pdfs {
    // PDFBox warns about every standard font it replaces with a system font; that is only noise here.
    private static final Logger QUIET = Logger.getLogger("org.apache.pdfbox");

    static {
        QUIET.setLevel(Level.SEVERE);
    }

    private Pdfs() { }

    // An A4 page with the title in bold and each line below it, in Helvetica.
    public static byte[] document(String title, List<String> lines) {
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.A4);
            doc.addPage(page);
            try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                cs.beginText();
                cs.setFont(PDType1Font.HELVETICA_BOLD, 18);
                cs.newLineAtOffset(60, 770);
                cs.showText(plain(title));
                cs.setFont(PDType1Font.HELVETICA, 12);
                cs.setLeading(18);
                cs.newLine();
                for (String line : lines) {
                    cs.newLine();
                    cs.showText(plain(line));
                }
                cs.endText();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException("PDF failed: " + e, e);
        }
    }

    // Helvetica's encoding has no characters beyond Latin-1 printable ones.
    private static String plain(String s) {
        return String.valueOf(s).replaceAll("[^\\x20-\\x7E]", "?");
    }
}
