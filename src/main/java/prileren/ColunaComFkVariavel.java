/*
 * A plain holder that groups a column, a second column kept as fkID, and a list of FkVariavel. The
 * constructor sets nothing, so every field is null until its setter runs.
 */
package prileren;

import java.util.Vector;

public class ColunaComFkVariavel 
{
    private Vector<FkVariavel> listaFks;
    private TabelaColuna coluna;
    private TabelaColuna fkID;
    
    public ColunaComFkVariavel()
    {
    }

    public Vector<FkVariavel> getListaFks() {
        return listaFks;
    }

    public void setListaFks(Vector<FkVariavel> listaFks) {
        this.listaFks = listaFks;
    }

    public TabelaColuna getColuna() {
        return coluna;
    }

    public void setColuna(TabelaColuna coluna) {
        this.coluna = coluna;
    }

    public TabelaColuna getFkID() {
        return fkID;
    }

    public void setFkID(TabelaColuna fkID) {
        this.fkID = fkID;
    }
   
}
