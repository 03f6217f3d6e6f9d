/*
 * Keeps the foreign keys loaded through Retrieve and answers questions about them. It can re-point
 * the keys' tables to the Tabela objects of a CtrlTabelas, swap parent and child of selected keys,
 * and write the keys out as tab-separated text or XML. Lista must be filled by carregarForeignKeys
 * or setLista before any other method runs, since each method reads it directly.
 * relacionarComTabela walks the keys recursively from child to parent, and colunasRelacionadas
 * walks them from parent to child; they guard against cycles with the caminhoRelacionamento path
 * and the per-key conta mark. getWhereRelacionamento turns the keys linking two tables into SQL
 * join conditions.
 */
package prileren;

import dominio.database.Conexao;
import dominio.utilitarios.XMLFormatacao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class CtrlForeignKeys
{
   /**
    * Null until setLista or carregarForeignKeys runs; every method reads it through getLista
    * without a null check, so one of those must come first.
    */
   private Vector<ForeignKey> Lista;
   // Tables (full names, lower case) on the path that relacionarComTabela is following.
   private Vector<String> caminhoRelacionamento = new Vector<>();
   
   /** Creates a new instance of CtrlForeignKeys */
   public CtrlForeignKeys()
   { 
   }

   public Vector<ForeignKey> getLista()
   {
      return Lista;
   }

   public void setLista(Vector<ForeignKey> val)
   {
       Lista = val;
   }
   /**
    * Appends each key of val to the current list in order, keeping duplicates; Lista must already
    * be set.
    */
   public void addLista(Vector<ForeignKey> val)
   {
      for (int i=0; i < val.size();i++)
      {         
         this.getLista().add(val.get(i));
      }
   }

   /**
    * Replaces the whole list with the keys Retrieve loads over the given connection, dropping any
    * keys held before.
    */
   public void carregarForeignKeys(Conexao conexao)
   { 
     Retrieve lRetrieve = new Retrieve(conexao);

     this.setLista(lRetrieve.loadForeignKeys());
   }

   /**
    * Swaps the table objects of each key for the ones ctrTab holds under the same creator and
    * name, so later comparisons and edits see ctrTab's objects; a side that ctrTab cannot find
    * keeps its current object.
    */
   public void ajustaReferencias(CtrlTabelas ctrTab)
   {
      Tabela lTabela;

      for (int i=0; i < this.getLista().size();i++)
      {
         lTabela = ctrTab.getTabela(this.getLista().get(i).getChildTable().getCriator(),this.getLista().get(i).getChildTable().getName());
         if (lTabela!= null)
         { 
            this.getLista().get(i).setChildTable(lTabela);
         }
         lTabela = ctrTab.getTabela(this.getLista().get(i).getParentTable().getCriator(),this.getLista().get(i).getParentTable().getName());
         if (lTabela!= null)
         { 
            this.getLista().get(i).setParentTable(lTabela);
         }
      }
   }
   
  /**
   * Writes one CRLF-ended line per FK: "crt.child<TAB>crt.parent<TAB>name<TAB>cols", where cols is
   * "childCol IS parentCol" joined by commas. With two columns this gives "A IS X,B IS Y". Bytes
   * use the platform default charset. Returns 1, or -1 when writing failed (the file may then be
   * missing or partial).
   */
  public int gravarTXT(String asArquivo)
  {
    FileOutputStream lGravaDados = null;
    int liRet = 1;
    try
    {  
      lGravaDados =  new FileOutputStream(new File(asArquivo));

      StringBuffer lSB = new StringBuffer("");
      int liSizeFk = this.getLista().size();
      int liSizeFkCols;
      for (int i=0; i < liSizeFk; i++)
      {
         StringBuilder strLinhas = new StringBuilder();
         strLinhas.append(this.getLista().elementAt(i).getChildTable().getCriator());
         strLinhas.append(".");
         strLinhas.append(this.getLista().elementAt(i).getChildTable().getName());
         strLinhas.append("\t");
         strLinhas.append(this.getLista().elementAt(i).getParentTable().getCriator());
         strLinhas.append(".");
         strLinhas.append(this.getLista().elementAt(i).getParentTable().getName());
         strLinhas.append("\t");
         strLinhas.append(this.getLista().elementAt(i).getNome());
         strLinhas.append("\t");
         liSizeFkCols = this.getLista().elementAt(i).getListaFkCols().size();
         for (int j=0;j<liSizeFkCols;j++)
         {
            strLinhas.append(this.getLista().elementAt(i).getListaFkCols().elementAt(j).getChildColuna());
            strLinhas.append(" IS ");
            strLinhas.append(this.getLista().elementAt(i).getListaFkCols().elementAt(j).getParentColuna());
            if ((j+1) < liSizeFkCols)
            {
               strLinhas.append(",");
            }
         }
         lSB.append(strLinhas.toString());
         lSB.append("\r\n");
         // Flushes the buffer once it passes 1024*1024 characters so memory stays bounded on long
         // lists; the write after the loop covers the remainder.
         if (lSB.length() > (1024*1024))
         {
            lGravaDados.write(lSB.toString().getBytes());
            lSB = new StringBuffer("");
         }
      }
      if (lSB.length() > 0)
      {
         lGravaDados.write(lSB.toString().getBytes());
      }

    }
    catch (Exception e)
    {
      // Any exception lands here, including a failed open; lines already flushed stay in the file.
      System.out.print(e);
      liRet = -1;
    }
    finally
    {
       if (lGravaDados != null) {
          try {
             lGravaDados.close();
          } catch (IOException ex) {
          }
       }
    }
    return liRet;
  }

   public int gravarXML(String nomeFile)
   {
      FileOutputStream lGravaDados = null;
      int liRet = 1;

      // Only an IOException gives -1; any other exception propagates, with the stream still closed
      // by the finally block.
      try
      {
         lGravaDados = (new FileOutputStream(new File(nomeFile)));
         StringBuffer sb = new StringBuffer("");

         for (int i = 0; i < this.getLista().size(); i++)
         {
            // Each key renders its own XML at level 1, and the pieces are joined in list order
            // before being wrapped in a listaFks element at level 0.
            sb.append(this.getLista().get(i).getXML(1));
         }

         String lsListaTabelas = XMLFormatacao.formataTagPai(0,"listaFks",sb.toString());          
         
         // The whole document is written at once, encoded with the platform default charset.
         lGravaDados.write(lsListaTabelas.getBytes());
      }
      catch (IOException ex)
      {
         System.out.print("Erro criando arquivo XML de tabelas()");
         ex.printStackTrace();
         liRet = -1;
      }
      finally
      {
         if (lGravaDados != null) {
            try {
               lGravaDados.close();
            } catch (IOException ex) {
            }
         }
      }
      return liRet;
   }
  /**
   * For each key that conf selects, swaps the parent and child tables and also each column pair,
   * so the column on each side still belongs to the table on that side.
   */
  public void inverterFKs(ConfExpImp conf)
  {
      for (int i=0; i < this.getLista().size();i++)
      {
         ForeignKey fk = this.getLista().get(i);

         if (conf.isInverterFK(fk))
         {
            Tabela tmp = fk.getParentTable();
            fk.setParentTable(fk.getChildTable());
            fk.setChildTable(tmp);
            // marca a FK como invertida
            fk.setTipo(3);
            for(int j=0; j < fk.getListaFkCols().size();j++)
            {
               FkCols fkCol = fk.getListaFkCols().get(j);
               String lsTmp = fkCol.getParentColuna();
               fkCol.setParentColuna(fkCol.getChildColuna());
               fkCol.setChildColuna(lsTmp);
            }
         }
      }
   }

   /**
    * Returns a new vector holding the keys whose child table equals tabela, in list order, or an
    * empty vector if there are none; the key objects are the same ones held in Lista.
    */
   public Vector<ForeignKey> listaFKForChild(Tabela tabela)
   {
      Vector <ForeignKey> lista = new Vector<>();

      for (int i=0; i < this.getLista().size();i++)
      { 
         if  (this.getLista().get(i).getChildTable().equals(tabela))
         {
            lista.addElement(this.getLista().get(i));
         }
      }
      return lista;
   }

   /**
    * Same as listaFKForChild, but matches on the parent table.
    */
   public Vector<ForeignKey> listaFKForParent(Tabela tabela)
   {
      Vector <ForeignKey> lista = new Vector<>();

      for (int i=0; i < this.getLista().size();i++)
      { 
         if (this.getLista().get(i).getParentTable().equals(tabela))
         {
            lista.addElement(this.getLista().get(i));
         }
      }
      return lista;
   }
   
   /**
    * @Descricao
    * Retorna se ha um relacionamento entre uma tabela filha
    * e outra tabela pai. O relacionamento pode ser direto
    * (uma FK entre a tabela filha e pai)
    * ou indireto (uma tabela que tenha FK com a tabela filha
    * e tenha algum relacionamento com a tabela pai).
    * @tabelaFilha Tabela filha a ser verificado o relacionamento
    * @nomeTabelaPai Nome da tabela pai a ser verificado o relacionamento
    * @return InfoRelacionamento - infomações sobre o relacionamento
    * entre a tabela
    */
   public InfoRelacionamento relacionarComTabela(Tabela tabelaFilha, String nomeTabelaPai,
      String sql)
   {
      boolean lbAchou = false;
      Vector<ForeignKey> fks = this.getLista();
      InfoRelacionamento lInfoRelac = null;
      // Holds the first relationship found with temChave false, kept as a fallback in case no
      // relationship with a key turns up.
      InfoRelacionamento lsaveInfoRelac = null;
      ForeignKey fk;
      // A cycle of FKs leads back to a table already on this path: no relationship through it.
      if (caminhoRelacionamento.contains(tabelaFilha.getFullName().toLowerCase()))
      {
         return new InfoRelacionamento("", false, false);
      }
      // The table stays on the path while its parents are searched and is removed at the end, so
      // only the current branch counts as a cycle; a table reached again through another branch is
      // searched again.
      caminhoRelacionamento.add(tabelaFilha.getFullName().toLowerCase());
      for (int i = 0; i < fks.size(); i++)
      {
         fk = fks.get(i);
         
         // Self-referencing keys are skipped, since following one would only return to the same
         // table.
         if (fk.getChildTable().equals(tabelaFilha) &&
            !fk.getParentTable().equals(fk.getChildTable()))
         {
            lInfoRelac = fk.getRelacionamento();
            // A key whose parent is the wanted table ends the chain directly. Otherwise the search
            // recurses from that parent, and the key is used only if the recursion reaches the
            // target; the result is appended to this key's relationship, and a missing key
            // anywhere downstream clears temChave.
            if (!fk.getParentTable().getFullName().equalsIgnoreCase(nomeTabelaPai))
            {
               InfoRelacionamento lTmpRelac =
                  relacionarComTabela(fk.getParentTable(),
                     nomeTabelaPai, "");

               if (lTmpRelac.isAchou())
               {
                  lInfoRelac.addRelacionamento(lTmpRelac.getRelacionamento());
                  if (!lTmpRelac.isTemChave()) lInfoRelac.setTemChave(false);
               }
               else
               {
                  continue;
               }
            }
            lInfoRelac.setAchou(true);
            // A relationship with temChave true wins at once and stops the loop; one without only
            // has the first of its kind remembered. Example: a child with keys to X (reaches the
            // parent, temChave false) and then Y (reaches it, temChave true) returns Y's chain;
            // with only X present, it returns X's chain.
            if (lInfoRelac.isTemChave())
            {
               lbAchou = true;
               break;
            }
            else
            {
               if (lsaveInfoRelac == null)
               {
                  lsaveInfoRelac = lInfoRelac;
               }
            }
         }
      }
      // The last relationship assigned may come from a key that was abandoned; unless it was
      // marked found, it is discarded.
      if ((lInfoRelac != null) && !lInfoRelac.isAchou())
      {
         lInfoRelac = null;
      }
      
      // Without a temChave result, the first relationship found without a key replaces whatever
      // lInfoRelac holds.
      if ((lsaveInfoRelac != null) && !lbAchou)
      {
         lInfoRelac = lsaveInfoRelac;
      }

      if (lInfoRelac == null)
      {
         // No route was found, so this returns the same not-found, keyless value as the cycle
         // check.
         lInfoRelac = new InfoRelacionamento("", false, false);
      }
      // Pops this call's table so the shared path is back as the caller left it; the early return
      // above never pushed, so it must not pop.
      caminhoRelacionamento.remove(caminhoRelacionamento.size() - 1);
      return lInfoRelac;
   }
   
   /**
    * Collects into colunas, as {child table full name, child column, parent table full name,
    * parent column}, every column that references coluna of tabela directly or through a chain of
    * keys. Example: if B.a_id references A.id and C.b_id references B.a_id, a call for A and id
    * adds {B,a_id,A,id} and then {C,b_id,B,a_id}.
    */
   public void colunasRelacionadas(Tabela tabela, String coluna, Vector<String[]> colunas)
   {
      
      Vector<ForeignKey> fks = this.getLista();
      
      
      // An empty colunas marks a fresh top-level call, so every visited mark is cleared; recursive
      // calls see a non-empty vector and keep the marks. A caller that passes a non-empty vector
      // keeps the marks left by the previous walk.
      if (colunas.size()== 0)
      { 
         for (int i = 0; i < fks.size(); i++)
         {
            fks.get(i).conta = 0;
         }         
      }
      
      
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < fks.size(); i++)
      {
         ForeignKey fk = fks.get(i);
         if (fk.getParentTable().equals(tabela))
         {
            // conta == 1 marca a FK como ja visitada
            if (fks.get(i).conta != 1)
            {
               for (int j = 0; j < fk.getListaFkCols().size(); j++)
               {
                  if (coluna.equalsIgnoreCase(fk.getListaFkCols().get(j).getParentColuna()))
                  {
                     // Marking the key before recursing keeps a cycle of keys from recursing
                     // forever, so each key is followed at most once per walk.
                     fks.get(i).conta = 1;
                     String[] dadosColuna = new String[4];
                     dadosColuna[0] = fk.getChildTable().getFullName();
                     dadosColuna[1] = fk.getListaFkCols().get(j).getChildColuna();
                     dadosColuna[2] = fk.getParentTable().getFullName();
                     dadosColuna[3] = fk.getListaFkCols().get(j).getParentColuna();
                     
                     boolean lbAchou = false;
                     
                     // A child column already listed, compared case-insensitively on table and
                     // column, is not added again, but the recursion below still runs from it.
                     for (int k = 0; k < colunas.size(); k++)
                     {
                        String[] find = colunas.get(k);
                        if (find[0].equalsIgnoreCase(dadosColuna[0]) &&
                           find[1].equalsIgnoreCase(dadosColuna[1]))
                        {
                           lbAchou= true;
                           break;
                        }
                     }
                     
                     if (!lbAchou)
                     {
                        colunas.add(dadosColuna);
                     }
                     colunasRelacionadas(fk.getChildTable(), 
                        fk.getListaFkCols().get(j).getChildColuna(),
                        colunas);
                     
                     // Only the first column pair of a key that matches coluna is followed.
                     break;
                  }
               }
            }
         }
      }
   }
   
   /**
    * Builds SQL conditions joining tabela1 and tabela2 from every key that links them in either
    * direction, matching full names case-insensitively, and returns null when no key does.
    * Example: one key between P and C with pair id to p_id gives P.id=C.p_id, with further pairs
    * joined by and on new lines.
    */
   public String getWhereRelacionamento(String tabela1, String tabela2, String filtro,
      String[] as_lista, StringBuffer asb_filtroantes)
   {
      String lsRelacionamento=null;   
      ForeignKey fkFind = null;
      ForeignKey fk;
      int k=0;
      for (int i = 0; i < this.getLista().size(); i++)
      {
         StringBuffer sbPrincipal = new StringBuffer();
         fk= this.getLista().get(i);
         
         String lsParent= fk.getParentTable().getFullName();
         String lsChild=fk.getChildTable().getFullName();

         if ((lsParent.equalsIgnoreCase(tabela1) &&
            lsChild.equalsIgnoreCase(tabela2)) ||
            (lsParent.equalsIgnoreCase(tabela2) &&
            lsChild.equalsIgnoreCase(tabela1)))
         {
            fkFind = fk;
            if (fkFind != null)
            {
               StringBuffer sb = new StringBuffer();
               lsParent = fkFind.getParentTable().getFullName() + ".";
               lsChild = fkFind.getChildTable().getFullName() + ".";
               // From the second matching key on, the earlier text is extended with and, then
               // filtro with [COLUNA] replaced by tabela2 plus as_lista[4], then a closing
               // parenthesis not opened here, then or exists (select 1 from as_lista[3] where,
               // with asb_filtroantes and an and when it is non-empty, and finally this key's
               // equalities; as_lista then needs at least five entries.
               if (k >= 1)
               {
                  if (lsRelacionamento != null)
                  {
                     sbPrincipal.append(lsRelacionamento);
                  }
                  else
                  {
                     sb.append("/* relacionamento entre " + tabela1 + " e "
                        + tabela2 + " nao foi encontrado*/");
                  }
                  sbPrincipal.append("\r\n            and ");
                  sbPrincipal.append(filtro.replace("[COLUNA]",
                     tabela2+"."+as_lista[4]));
                  sbPrincipal.append(")");
                  sbPrincipal.append("\r\n or  ");
                  sbPrincipal.append("\r\nexists ( select 1 ");
                  sbPrincipal.append("\r\n           from " + as_lista[3] + " ");
                  sbPrincipal.append("\r\n          where ");
                  if (!asb_filtroantes.toString().equals(""))
                  {
                     sbPrincipal.append(asb_filtroantes.toString());
                     sbPrincipal.append("\r\n            and ");
                  }
               }
               
               for (int j = 0; j < fkFind.getListaFkCols().size(); j++)
               {
                  FkCols fkCols = fkFind.getListaFkCols().get(j);
                  if (j > 0)
                  {
                     sb.append("\r\n         and ");
                  }
                  sb.append(lsParent);
                  sb.append(fkCols.getParentColuna());
                  sb.append("=");
                  sb.append(lsChild);
                  sb.append(fkCols.getChildColuna());
               }  
               
               if (!sbPrincipal.toString().equals(""))
               {
                  sbPrincipal.append(sb.toString());
                  lsRelacionamento = sbPrincipal.toString();
               }
               else
               {
                  lsRelacionamento = sb.toString();
               }
            }
            // k counts the matching keys, so only the first one produces a bare condition.
            k++;
         }
      }
      return lsRelacionamento;
   }   
}
