/*
 * Holds one relationship condition text with three flags: key, null and a found mark, which starts
 * false. toString returns the text.
 */
package prileren;

public class InfoRelacionamento{

  public InfoRelacionamento( String relacionamento, boolean temChave, boolean temNulo ) {
    setRelacionamento( relacionamento );
    setTemChave( temChave );
    setTemNulo( temNulo );
    setAchou(false);
  }
  
  public String getRelacionamento() {
    return relacionamento;
  }

  public void setRelacionamento(String relacionamento) {
    this.relacionamento = relacionamento;
  }

  /**
   * The new condition goes in front, joined by a line break and "and": adding "c=d" to "a=b" gives
   * c=d, a line break, then " and a=b".
   */
  public void addRelacionamento(String relacionamento) {
    if(getRelacionamento().length()>0){
      setRelacionamento(relacionamento + "\r\n and "+getRelacionamento());
    } else{
      setRelacionamento(relacionamento);
    }
  }

  public boolean isTemChave() {
    return temChave;
  }

  public void setTemChave(boolean temChave) {
    this.temChave = temChave;
  }

  public boolean isTemNulo() {
    return temNulo;
  }

  public void setTemNulo(boolean temNulo) {
    this.temNulo = temNulo;
  }

  public String toString(){
    return(getRelacionamento());
  }
  
  private String relacionamento;
  private boolean temChave;
  private boolean temNulo;
  private boolean achou;
public boolean isAchou() {
	return achou;
}
public void setAchou(boolean achou) {
	this.achou = achou;
}

}
