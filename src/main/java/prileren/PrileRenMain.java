package prileren;

import Wizard.CtrlWizard;

import dominio.globais.CtrlPrileRen;

import java.awt.EventQueue;
import java.io.File;
import java.net.URI;

import javax.swing.UIManager;

public class PrileRenMain {

    public static void main(String[] args) {
        // Kept before the first use of CtrlPrileRen.id on the lines below.
        new CtrlPrileRen();
        // Through the URI, so a path with spaces or accents is decoded, not left percent-encoded.
        File lDiretorioAplicacao = new File(URI.create(PrileRenMain.class.getProtectionDomain().getCodeSource().getLocation().toString()));
        String lsNomeAplicacao = lDiretorioAplicacao.getName();
        //diretório onde a aplicação está
        String lsDiretorio = lDiretorioAplicacao.getParent();
        CtrlPrileRen.id.setDiretorioAplicacao(lsDiretorio);

        // The jar file name, trimmed and compared without regard to case, picks the mode. Under
        // that name only runs with arguments are handled (mode 3), and a start without arguments
        // does nothing.
        if (!lsNomeAplicacao.trim().toUpperCase().equals("UTILITARIOEXPORTACAOSUPORTE.JAR")) {
            if (args.length > 0) {
                CtrlPrileRen.id.setModo(2);
                PrileRen.main(args);
                return;
            }
            try {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } catch (Exception ex) {
                // If the system look and feel cannot be set, the wizard is never opened.
                return;
            }

            EventQueue.invokeLater(new Runnable() {

                @Override
                public void run() {
                    CtrlPrileRen.id.setModo(1);
                    CtrlPrileRen.id.setCtrlWizzard(new CtrlWizard());
                }
            });
        } else {
            if (args.length > 0) {
                CtrlPrileRen.id.setModo(3);
                PrileRen.main(args);
                return;
            }
        }


    }

}
