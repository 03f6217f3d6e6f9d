/*
 * Writes each selected table's rows to that table's data file, encrypted by a CtrlCriptografia
 * that the constructor sets up once. exportarBanco walks PrileRen's table list, applies the
 * configuration filter and the wizard or support-mode area filters, and sums the rows that
 * exportarTabela reports for each table. exportarTabela adds the getWhereExporta clause to the
 * select and turns each value into text, using charToHex for plain character columns and
 * readBinary for binary ones. That text goes to the cipher in blocks. Both loops stop when the
 * shared general status becomes INTERROMPER, and an SQL or IO failure sets that status itself, so
 * the remaining tables are not exported.
 */
package prileren;

import Wizard.CtrlWizard;

import dominio.database.Conexao;
import dominio.globais.CtrlPrileRen;
import dominio.utilitarios.CtrlCriptografia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class Exportar {
  /**
   * One cipher instance serves every table in a run, and each file's data is closed with doFinal
   * before the next table starts.
   */
  private CtrlCriptografia criptografia = new CtrlCriptografia();
  public Exportar() {
    // With no key configured the cipher is initialised without an argument, otherwise with the
    // configured key. The getSenha value written at the top of each file comes from this instance.
    if (CtrlPrileRen.id.getChave().equals(""))
      getCriptografia().init();
    else
      getCriptografia().init(CtrlPrileRen.id.getChave());
  }

  public long exportarBanco() {
    // In support mode this is reassigned before use on every pass, so its value does not carry
    // over between tables.
    boolean lbContinue = false;
    long numRecs = 0;
    ConfExpImp conf = PrileRen.getConfExpImp();
    Conexao conexao = PrileRen.getConexao();
    CtrlTabelas ctrTabelas = PrileRen.getCtrlTabela();
    long totalTabelas = ctrTabelas.getListaTabelas().size();
    for (int i = 0; i < totalTabelas; i++) {
      Tabela tabela = ctrTabelas.getListaTabelas().get(i);
      // INTERROMPER closes the connection and stops before any further table.
      if (PrileRen.id.verificaStatusGeral() == PrileRen.INTERROMPER) {
        PrileRen.getConexao().closeConexao();
        break;
      }
     if (conf.isExportar(ctrTabelas.getListaTabelas().get(i))) {
        // In wizard mode a table is skipped when the user opted out of honorários, protocolo or
        // ponto and the configuration places the table in that area.
        if (CtrlPrileRen.id.getModo() == CtrlPrileRen.WIZZARD) {
          if (CtrlWizard.id.isNaoImportarHonorarios() && PrileRen.getConfExpImp().isTabelaHonorarioNaoExportar(tabela))
            continue;
          if (CtrlWizard.id.isNaoImportarProtocolo() && PrileRen.getConfExpImp().isTabelaProtocoloNaoExportar(tabela))
            continue;
          if (CtrlWizard.id.isNaoImportarPonto() && PrileRen.getConfExpImp().isTabelaPontoNaoExportar(tabela))
            continue;
        }
        // With all three areas selected every table passes. Otherwise a table passes only if it
        // belongs to a selected area. Example: with only folha selected, lbContinue starts true; a
        // folha table resets it to false and is exported, while a contabilidade table keeps it
        // true and is skipped.
        if (CtrlPrileRen.id.getModo() == CtrlPrileRen.UTILITARIO_EXP_IMP_EMPRESA_SUPORTE) {
          if (CtrlWizard.id.isExportarContabilidade() && CtrlWizard.id.isExportarEscrita() && CtrlWizard.id.isExportarFolha())
            lbContinue = false;
          else
            lbContinue = true;

          if (CtrlWizard.id.isExportarContabilidade() && PrileRen.getConfExpImp().isTabelaContabilidadeExportar(tabela))
            lbContinue = false;
          if (CtrlWizard.id.isExportarEscrita() && PrileRen.getConfExpImp().isTabelaEscritaFiscalExportar(tabela))
            lbContinue = false;
          if (CtrlWizard.id.isExportarFolha() && PrileRen.getConfExpImp().isTabelaFolhaExportar(tabela))
            lbContinue = false;
          if (lbContinue)
            continue;
        }

        PrileRen.getStatus().setMensagem("Exportando: " + ctrTabelas.getListaTabelas().get(i).getFullName());
        // The index is zero-based, so the total passed is the last index (count minus one), and
        // the two match on the final table.
        PrileRen.getStatus().setTabelaAtual(i);
        PrileRen.getStatus().setTotalTabelas(totalTabelas - 1);
        // A table that failed gives -1, which adds nothing to the total.
        numRecs += Math.max(0, exportarTabela(conexao, ctrTabelas.getListaTabelas().get(i)));
      }
    }
    return numRecs;
  }

  /**
   * Joins the table's non-empty filters with " and " in list order; for example ["a=1", "", "b=2"]
   * gives "a=1 and b=2". No filters, or only empty ones, give "", and the caller then adds no
   * where clause.
   */
  public String getWhereExporta(Tabela atabela) {
    String lsWhere = "";
    for (int i = 0; i < atabela.getFiltros().size(); i++) {
      if (!atabela.getFiltros().get(i).equals("")) {
        if (!lsWhere.equals("")) {
          lsWhere += " and ";
        }
        lsWhere += atabela.getFiltros().get(i);
      }
    }
    return lsWhere;
  }

  // Converte caracteres especiais e fora da faixa ASCII ate \xFF para a forma \xHH; os acima
  // de \xFF, que duas casas nao comportam, ficam como estao
  public String charToHex(String asData)  {
     String lsData = "";
     if (asData == null)
        return null;
     for (int i=0; i < asData.length(); i++) {
        // Kept as is: any char above 255, and ASCII 32 to 127 except ' " # ( ) and backslash.
        // Every other char is escaped.
        if ((asData.charAt(i) > 255) || (asData.charAt(i) != 39) && (asData.charAt(i) != 34) && (asData.charAt(i) != 35) &&
            (asData.charAt(i) != 40) && (asData.charAt(i) != 41) && (asData.charAt(i) != 92) &&
            (asData.charAt(i) >= 32) && (asData.charAt(i) <= 127)) {
          lsData += asData.charAt(i);
        } else {
           // Below 16 a leading zero keeps the escape at two digits. toHexString returns lower
           // case, so a newline (10) becomes \x0a and '(' (40) becomes \x28.
           if (asData.charAt(i) < 16) {
              lsData += "\\x0" + Integer.toHexString(asData.charAt(i));
           } else {
              lsData += "\\x" + Integer.toHexString(asData.charAt(i));
           }
        }
     }
     return lsData;
  }
    
  /**
   * Each byte becomes two lowercase hex digits; for example bytes 10 and 255 give "0aff". A SQL
   * NULL returns null, which the caller writes as "#". The stream is read one byte at a time and
   * is not closed here.
   */
  public String readBinary(ResultSet rs, int column)  throws SQLException, IOException {
    StringBuffer sb = new  StringBuffer();
    int dados;
    InputStream in = rs.getBinaryStream(column);
    if (in == null)
       return null;
    while ((dados = in.read()) != -1) {
       if (dados < 16)
          sb.append("0");
       sb.append(Integer.toHexString(dados));
    }
    return sb.toString();
  }

  /**
   * Once the first row arrives, the file holds the getSenha value on its own line, then one line
   * per row, with columns separated by tabs and each line ended by CRLF, all passed through the
   * cipher. If no row is read, nothing is written and the created file stays empty.
   */
  public long exportarTabela(Conexao conexao, Tabela tabela) {
    long numRecs = 0;
    GerarSql gerarSql = new GerarSql(tabela);
    SQLStm stm = new SQLStm(conexao);
    FileOutputStream lGravaDados=null;
    boolean lbGravouChave = false;

    PrileRen.getStatus().setTotalRegistros(tabela.getRowCount());
    StringBuffer sb = null;
    try {

      lGravaDados = new FileOutputStream(new java.io.File(tabela.getNomeArquivoDados()));
      long llInicio =
      System.currentTimeMillis();

      // Padding with spaces and then cutting to 40 characters aligns the console log; longer table
      // names are truncated there.
      System.out.print("Exportando " + tabela.getFullName().concat("                                       ").substring(0, 40));

      PrileRen.getStatus().setTabela(tabela);
      String lsSelect = tabela.getSqlSelect();
      String lsWhere = getWhereExporta(tabela);
      if (!lsWhere.equals(""))
         lsSelect += " where " + lsWhere;
      lsSelect = gerarSql.getCmdOrderBy(lsSelect);
      
      // Returns -1 when the select cannot run, and on an SQL or IO exception, which also stops the
      // run with the error as its message (the file is left without its final block).
      if (!stm.execute(lsSelect))
        return -1;
      ResultSet rs = stm.getResultSet();
      int liNumCols = rs.getMetaData().getColumnCount();
      sb = null;
      long llDif = System.currentTimeMillis();
      while (rs.next()) {
        // An interrupt stops reading, but rows already buffered are still encrypted and written
        // after the loop.
        if (PrileRen.id.verificaStatusGeral() == PrileRen.INTERROMPER) {
          break;
        }
        if (sb == null) {
          sb = new StringBuffer("");
        }
        // The key line goes into the first buffer, so it is encrypted together with the data.
        if (!lbGravouChave) {
          sb.append(getCriptografia().getSenha() + "\r\n");
          lbGravouChave = true;
        }
        for (int i = 1; i <= liNumCols; i++) {
          if (i > 1) {
            sb.append("\t");
          }
          String lsValue = null;
          // Column metadata is looked up by position, so getColunas must list the columns in the
          // same order as the select's result columns.
          int tipo = tabela.getColunas().get(i - 1).getTipo();
          boolean comprimido  = tabela.getColunas().get(i - 1).getCompressed();
          switch (tipo) {
             case Types.BINARY  :  
                lsValue = readBinary(rs, i); 
                break;
             case Types.VARCHAR :
             case Types.CHAR:  
                   // For uncompressed character columns, charToHex already turns newline, CR, tab,
                   // # and ' into \x escapes. The replacements below therefore only find these
                   // characters in compressed or non-character columns.
                   if ((!comprimido)) {                        
                       lsValue = charToHex(rs.getString(i));
                   } else {
                       lsValue = rs.getString(i);
                   }
                break;
             default: 
                lsValue = rs.getString(i); break;
           }
          if (lsValue == null) {
            // "#" marks NULL. A literal # inside a value is always escaped, either below or by
            // charToHex, so the two never collide.
            lsValue = "#";
          } else {
           // Tratando valores especiais...
           lsValue = lsValue.replace("\n", (!comprimido)?"\\\\x0A":"\\x0A");
           lsValue = lsValue.replace("\r", (!comprimido)?"\\\\x0D":"\\x0D");
           lsValue = lsValue.replace("\t", (!comprimido)?"\\\\x09":"\\x09");
           lsValue = lsValue.replace("#", (!comprimido)?"\\\\x23":"\\x23");
           lsValue = lsValue.replace("'", (!comprimido)?"\\\\x27":"\\x27");
          }
          sb.append(lsValue);
        }
        sb.append("\r\n");
        // Grava o buffer criptografado em blocos de 1 MB
        if (sb.length() > (1024 * 1024)) {
          lGravaDados.write(criptografia.update(sb.toString().getBytes()));
          lGravaDados.flush();
          sb = null;
        }
        // The table receives the zero-based index of this row, and the status receives the count
        // so far.
        tabela.setRegistroAtual(numRecs++);
        PrileRen.getStatus().setRegistroAtual(numRecs);
        long llcurrentTimeMillis = System.currentTimeMillis();
        if (llcurrentTimeMillis > llDif) {
          long llSegundos = (llcurrentTimeMillis - llInicio) / 60000;
          llDif = llcurrentTimeMillis + 60000;
       }
      }
      // Leftover text goes through doFinal. If the last block was already flushed, doFinal() alone
      // completes the cipher output.
      if (sb != null) {
        lGravaDados.write(criptografia.doFinal(sb.toString().getBytes()));
        lGravaDados.flush();
      } else if (numRecs > 0) {
        lGravaDados.write(criptografia.doFinal());
        lGravaDados.flush();
      }
      long tempo = (System.currentTimeMillis() - llInicio);
      System.out.println(" " + numRecs + " regs");
    }
    catch (SQLException e) {
    	stm.verificaConexao(e);
        PrileRen.getStatus().setMensagemErro("Erro obtendo dados da tabela: " + tabela.getFullName(), true);
        PrileRen.setStatusGeral(PrileRen.INTERROMPER);
        numRecs = -1;
        tabela = null;
    }
    catch (IOException e) {
        PrileRen.getStatus().setMensagemErro("Erro gravando arquivo com dados da tabela: " + tabela.getFullName(), true);
        e.printStackTrace();
        PrileRen.setStatusGeral(PrileRen.INTERROMPER);
        numRecs = -1;
        tabela = null;
    }
    finally {
        // Runs on every path, including the early return of -1. It closes the statement and the
        // file and ignores any failure while closing.
        stm.closeStatement();
        if (lGravaDados != null) {
            try {
                lGravaDados.close();
            } catch (IOException ex) {
            }
        }

    }
    return numRecs;
  }

  /**
   * Loads the FK list from ListaFKs.xml and prints the relationship filter produced for a fixed
   * table pair, column and filter template, so getFiltroExportacaoRelacionamento can be checked by
   * hand.
   */
  public static void main(String[] args) {
    try {
      PrileRen.setCtrlForeignKeys(new CtrlForeignKeys());
      RetrieveXML rxml = new RetrieveXML();
      PrileRen.getCtrlForeignKeys().setLista(rxml.carregarFKs(CtrlPrileRen.id.montaDiretorio("exporta\\ctrl\\ListaFKs.xml"), "fk"));
      PrileRen ej = new PrileRen();
      String lsFiltro = ej.getFiltroExportacaoRelacionamento("bethadba.geempre", "codi_emp", "bethadba.fopagto", "[COLUNA] in (10,20,30)");
      System.out.println(lsFiltro);
    }
    catch (java.lang.Exception ex) {
        ex.printStackTrace();
    }
  }

  public CtrlCriptografia getCriptografia() {
    return criptografia;
  }

  /**
   * The constructor's key setup is not repeated here, so the caller must initialise the
   * replacement cipher.
   */
  public void setCriptografia(CtrlCriptografia criptografia) {
    this.criptografia = criptografia;
  }

}
