package com.symeren.traveltodo.backend;

import org.w3c.dom.Document;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** The stand-in's data set: the XML files of stubs/backend/data. */
class Data
{
    private final File dir;

    Data(File dir)
    {
        this.dir = dir;
    }

    Document load(String name) throws Exception
    {
        return BackendServer.parse(Files.readAllBytes(new File(dir, name).toPath()));
    }

    /** A plain picture for every image URL: one light colour, taken from the path, so that pictures tell apart and text over them reads. */
    static BackendServer.Answer image(String path) throws Exception
    {
        BufferedImage picture = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = picture.createGraphics();
        graphics.setColor(Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.35f, 0.95f));
        graphics.fillRect(0, 0, 4, 3);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        return new BackendServer.Answer(200, "image/png", png.toByteArray());
    }
}
