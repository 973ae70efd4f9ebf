package com.symeren.traveltodo.backend;

import org.w3c.dom.Document;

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

    /** A blank picture for every image URL. */
    static BackendServer.Answer image() throws Exception
    {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        return new BackendServer.Answer(200, "image/png", png.toByteArray());
    }
}
