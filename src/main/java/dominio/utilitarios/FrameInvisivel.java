/*
 * Builds an undecorated JFrame that is shown at construction, centred on screen, with the given
 * title and icon image.
 */
package dominio.utilitarios;

import java.awt.Image;

import javax.swing.JFrame;

class FrameInvisivel  extends JFrame {

    FrameInvisivel(String aTitulo, Image aImagem){
        super(aTitulo);
        this.setUndecorated(true);
        this.setVisible(true);
        this.setLocationRelativeTo(null);
        this.setIconImage(aImagem);
    }

}
