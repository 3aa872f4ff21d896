package dalrefen.sort;

/**
 * Inteface for comparing objects. This is used by the
 * different sort algorithms.
 */
public interface Comparer {
  /** Vergleichsfunktion, um zu prüfen, ob
   *  Objekt a kleiner als b ist
  **/
  public boolean isLessThan(Object a, Object b) throws Exception;

  /**
   * This is the counterpart of isLessThan. Sorter calls only isLessThan.
   */
  public boolean isGreaterThan(Object a, Object b) throws Exception;
}
