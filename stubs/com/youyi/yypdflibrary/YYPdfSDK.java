// Stand-in for the maker's PDF SDK (not served by any registry): writes the PDF with Apache PDFBox,
// one page of the image's size per image, in the given order.
package com.youyi.yypdflibrary;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.File;
import java.util.List;

public class YYPdfSDK {
    private static final YYPdfSDK INSTANCE = new YYPdfSDK();

    public interface OnPdfListener {
        void result(boolean isSuccess, String msg);
    }

    public static YYPdfSDK getInstance() {
        return INSTANCE;
    }

    public void imagesToPdf(List<String> paths, File file, OnPdfListener listener) {
        try (PDDocument doc = new PDDocument()) {
            for (String path : paths) {
                PDImageXObject image = PDImageXObject.createFromFile(path, doc);
                PDPage page = new PDPage(new PDRectangle(image.getWidth(), image.getHeight()));
                doc.addPage(page);
                try (PDPageContentStream stream = new PDPageContentStream(doc, page)) {
                    stream.drawImage(image, 0, 0);
                }
            }
            doc.save(file);
        } catch (Exception e) {
            listener.result(false, e.toString());
            return;
        }
        listener.result(true, file.getAbsolutePath());
    }
}
