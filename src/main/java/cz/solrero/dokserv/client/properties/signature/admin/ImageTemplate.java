package cz.solrero.dokserv.client.properties.signature.admin;

import cz.solrero.db.template.Template;
import cz.solrero.dokserv.util.OperationUtil;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/** Ramecek pro nahled obrazku - signature */
public class ImageTemplate extends Template{

    JLabel label= new JLabel();

    public ImageTemplate() {
        setPreferredSize(new Dimension(50,50));

        add(label);
    }

    /** zobrazi obrazek. Pocita s byte[] format */
    public void setImage(Object image){
            // Only a byte[] is shown. Any other value, and null (which instanceof already
            // rejects), clears the icon.
            if(image != null && image instanceof byte[]){

                    // pres ImageIcon
                    ImageIcon ii= new ImageIcon((byte[])image);

                    // fit pro velikost ramecku
                    Dimension frameSize= getSize();
                    // The width and height are cut to int only to check that the frame has a real
                    // size.
                    int sirka = new Double(frameSize.getWidth()).intValue();
                    int vyska = new Double(frameSize.getHeight()).intValue();

                    // Before layout the frame is 0x0, so no icon is set and the label keeps
                    // whatever it showed before. A 200x50 frame gets the image fitted to 200x50.
                    if(sirka > 0 && vyska > 0)
                        label.setIcon(OperationUtil.fitIconToDimension(ii, frameSize));
                }
            else
                label.setIcon(null);
    }

}
