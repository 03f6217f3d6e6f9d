package prileren;

import dominio.globais.CtrlPrileRen;
import dominio.globais.JIConstantesGlobais;
import dominio.utilitarios.CtrlArquivos;
import dominio.utilitarios.CtrlCriptografia;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Vector;

public class Importacao implements JIConstantesGlobais{

	

  public Importacao() {

	  setCriptografia (new CtrlCriptografia());

	  	  
	// Inicia a criptografia com a chave informada ou com a padrão
     if (CtrlPrileRen.id.getChave().equals("")) {
    	  getCriptografia().init();
      } else {
    	  getCriptografia().init(CtrlPrileRen.id.getChave());
      }
     getCriptografia().setModo(getCriptografia().DESCRIPTOGRAFAR);
  }
	
	

  public void Importar(){
    SQLStm stm = new SQLStm(PrileRen.getConexao());
  
    // Indicar ao banco para bloquear as Triggers na sessão desse processo
    stm.execute("CALL DSDBA.PC_FOSTATUS_ADD('NO-TRIGGER', 'SIM')");
    
    // Grava no arquivo texto a configuração de empresas
    PrileRen.getConfExpImp().gravaEmpresasToTxt(CtrlPrileRen.id.getArquivoEmpresasTxt());

    long llTotalTabelas = PrileRen.getCtrlTabela().getListaTabelas().size();
    for (int i = 0; i < llTotalTabelas ; i++) {

    	// Verifica se o processo foi cancelado
        if (PrileRen.getStatusGeral() == PrileRen.INTERROMPER) {
            PrileRen.getConexao().rollback();
            PrileRen.getConexao().closeConexao();
            break;
        }	
    	 
        // Verifica se a tabela será importada de acordo com os filtros
        if  (PrileRen.getConfExpImp().isExportar(PrileRen.getCtrlTabela().getListaTabelas().get(i)))  {
           
        	PrileRen.getStatus().setMensagem("Importando: "+PrileRen.getCtrlTabela().getListaTabelas().get(i).getFullName());
            PrileRen.getStatus().setTabelaAtual(i);
            PrileRen.getStatus().setTotalTabelas(llTotalTabelas - 1);

            ImportarTabela(PrileRen.getCtrlTabela().getListaTabelas().get(i));
  
        }
    }

    // Indicar ao banco para desbloquear as Triggers na sessão desse processo
    stm.execute("CALL DSDBA.PC_FOSTATUS_ADD('NO-TRIGGER', 'NAO')");

    if (PrileRen.getStatusGeral() != PrileRen.INTERROMPER) {
        PrileRen.getConexao().commit();
    } else if (PrileRen.getConexao().isConectado()) {
        // Interrompido na última tabela: desfaz, como no laço acima, antes dos comandos finais
        PrileRen.getConexao().rollback();
        PrileRen.getConexao().closeConexao();
    }
    
    if (CtrlPrileRen.id.isModoDesenvolvimento()) {
        inverteComandosDelete();
    }
    
    PrileRen.getStatus().setMensagem("Importação concluida.");    
  }

  /**
   * Gera log de queries para delete possível de ser usado para "desimport"
 * @param aTabela tabela importada
 * @param valores valores da tabela
   */
  private void geraComandosDelete( Tabela aTabela, String[] valores){
    GerarSql gerarSql = new GerarSql( aTabela );
	CtrlArquivos arquivo = new CtrlArquivos();
	String lsComando = new String();

	String lsFiltro = aTabela.getFullName().substring(9, 11);

	if ( !lsFiltro.equalsIgnoreCase("hn") && !lsFiltro.equalsIgnoreCase("ho") && !lsFiltro.equalsIgnoreCase("pr") && !aTabela.getFullName().equalsIgnoreCase("bethadba.fotabelas") )
	return;

    lsComando = gerarSql.getCmdDelete();
    lsComando = gerarSql.getCmdWhere(lsComando, valores);
    lsComando += "\r\n";
    lsComando += "~";
    lsComando += "\r\n";
    arquivo.gravar( CtrlPrileRen.id.getArquivoComandosDelete(), lsComando );
  }

  private void inverteComandosDelete(){
    Vector<String> lvLinhas = new Vector<String>();
    CtrlArquivos arquivo = new CtrlArquivos();
    FileOutputStream file = null;
    try {
      file = new FileOutputStream( CtrlPrileRen.id.montaDiretorio("exporta\\ctrl\\delete-inv.txt") );
    }
    catch (FileNotFoundException ex) { ex.printStackTrace(); return; }

    arquivo.abrir( CtrlPrileRen.id.getArquivoComandosDelete());
    String lsLinha = null;
    while( (lsLinha = arquivo.lerLinha() ) != null){
      lvLinhas.add(lsLinha);
    }
    arquivo.fechar();

    for(int i=lvLinhas.size()-1; i>=0; i--){
      try {
        file.write( (lvLinhas.get(i)+"\r\n").getBytes() );
      }
      catch (IOException ex1) { ex1.printStackTrace(); }
    }
    if (file != null)
    try { file.close(); } catch (Exception e) {}
    
  }
  
  public void ImportarTabela(Tabela atabela){
    String linha = null;
    String lsComando = new String();
    GerarSql gerarSql = new GerarSql(atabela);
    SQLStm stm = new SQLStm(PrileRen.getConexao());
   
    String cmdInsert = gerarSql.getCmdInsert();
    File file = new File(atabela.getNomeArquivoDados());
    long llSizeCount = 0; 
    long llCountReg = 0;
    getCriptografia().setModo(getCriptografia().DESCRIPTOGRAFAR);
    try {
      if(!file.exists())return;

      System.out.print("Importando "+atabela.getFullName().concat("                                       ").substring(0, 40));
      int i=0;
      int liErro = 0;
      int liLinha = 0;
      PrileRen.getStatus().setTotalRegistros(file.length());
      PrileRen.getStatus().setTabela(atabela);
      
      while ( PrileRen.getStatusGeral() != PrileRen.INTERROMPER ) { 
        
    	// Nas passadas seguintes reprocessa somente as linhas que tiveram erro de chave estrangeira
    	PrileRen.getCtrlErros().zeraSqlErrosFk();

        InputStreamReader reader = getCriptografia().getReader(atabela.getNomeArquivoDados());
        LineNumberReader leitor = new LineNumberReader(reader);

        
        while ((linha = leitor.readLine()) != null) {

          // Testa a Senha usada para criptografia
          if (leitor.getLineNumber() == 1) {

            if (!linha.equals(getCriptografia().getSenha())) {
              PrileRen.getStatus().setMensagemErro("O sistema detectou que existem arquivos incompatíveis com a chave de segurança informada.\n"+
                                "Execute novamente a exportação para corrigir o problema.",
                                true);
              PrileRen.setStatusGeral(PrileRen.INTERROMPER);
              break;
            } else {
              continue;
            }
          }
          
          if ( PrileRen.getStatusGeral() == PrileRen.INTERROMPER ) {
              break;
          }
          
          liLinha++;
          if (PrileRen.getCtrlErros().getSqlErrosFkPercorrer().size() != 0) {
        	  if ( ( liErro != PrileRen.getCtrlErros().getSqlErrosFkPercorrer().size() ) && 
        			  (liLinha == PrileRen.getCtrlErros().getSqlErrosFkPercorrer().get(liErro).getLinha()) ) {
        		  liErro++;
        	  } else {
                  continue;
        	  }
          }
          
          String[] valores = linha.split("\t");

          // Verifica se pode importar o registro
           if (PrileRen.getConfExpImp().importaRegistro(atabela, valores)) {   
            lsComando = gerarSql.getCmdInsert(cmdInsert, valores);
            if ( !lsComando.equalsIgnoreCase("") ) {
            	if (stm.execute(lsComando, liLinha) && CtrlPrileRen.id.isModoDesenvolvimento()) {
            		// Pode apagar o registro...
                	geraComandosDelete(atabela, valores);
            	}
            }
            gerarSql.reset();
           }         
           
           
           // Conta registros somente se a importação for sem erros de FK (Pois ele repete a importação e o count fica errado)
           if ( PrileRen.getCtrlErros().getSqlErrosFkPercorrer().size() == 0 ) {
	           i++;
	           llCountReg += 1;
	           
	           // Conta 100000 registros, faz commit e zera o contador
	           if (llCountReg >= 100000 ) {
	        	   PrileRen.getConexao().commit();
	        	   llCountReg = 0;
	           }
	           atabela.setRegistroAtual(liLinha);
	
	           // Calcula a quantidade de caracteres do arquivo que já foram lidos
	           llSizeCount += linha.length() + 2;
	           PrileRen.getStatus().setRegistroAtual(llSizeCount);
           }

       } 
        leitor.close();
        reader.close();
        // Se não têm mais erros pra arrumar ou se não têm erros sai do loop 
        if ((PrileRen.getCtrlErros().getSqlErrosFkPercorrer().size() == PrileRen.getCtrlErros().getSqlErrosFk().size()) || (PrileRen.getCtrlErros().getSqlErrosFk().size() == 0) ) {
        	break;
        }
        PrileRen.getCtrlErros().setSqlErrosFkPercorrer(PrileRen.getCtrlErros().getSqlErrosFk());
        liErro = 0;
        liLinha = 0;
      	
      } 

      PrileRen.getCtrlErros().gravaSqlErroFk();
      
      
      System.out.println(" - Numero de linhas: " + i );
    }
    catch (IOException e) {
      System.out.println("Erro lendo/gravando arquivo.");
      e.printStackTrace();
      PrileRen.getStatus().setMensagemErro("Erro lendo arquivo com dados da tabela: " + atabela.getFullName(), true);
      PrileRen.setStatusGeral(PrileRen.INTERROMPER);
    }

  }
  
  public final static String getArquivoLog(){
    return CtrlPrileRen.id.montaDiretorio("exporta\\ctrl\\cmd-imp.txt");
  }

  public static void main(String[] args) {
    String[] param = {"imp"};
    PrileRen.main(param);
  }


public CtrlCriptografia getCriptografia() {
    return criptografia;
}


public void setCriptografia(CtrlCriptografia criptografia) {
    this.criptografia = criptografia;
}

private CtrlCriptografia criptografia;

}
