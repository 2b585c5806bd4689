/*
 * Renders a text as a 300 by 300 QR code image with ZXing. QRCodeWriter builds the bit matrix and
 * MatrixToImageWriter turns it into a black and white BufferedImage.
 */
package com.talrotia.bhardwaj.utility;

import java.awt.image.BufferedImage;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Makes the QR code image of a UPI payment link.
 */
public class UPIQRCodeGenerator {

    private static final int SIZE = 300;

    private UPIQRCodeGenerator() {
    }

    public static BufferedImage generateQRCode(String text) throws WriterException {
        return MatrixToImageWriter.toBufferedImage(new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE));
    }
}
