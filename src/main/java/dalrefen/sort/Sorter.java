package dalrefen.sort;

import java.util.Vector;

/**
 * A generic class for sorting Vectors.
 *
 * A shellsort is provided. It uses a comparing object, that can be
 * exchanged (see Comparer). So it sorts objects from a vector without
 * knowing what kind of (user-defined) objects it is.
 */
public class Sorter {

  /* shellsort */
  public static void sort(Vector list, Comparer comp) throws Exception {
    int h, size = list.size();
    // The gap halves from size/2 down to 1. A list of zero or one elements is left unchanged.
    for(h=size/2; h>0; h/=2)
      for(int i=h; i<size; i++) {
	int j=i-h;
	while(j>=0) {
	  boolean ok = comp.isLessThan(list.elementAt(j), list.elementAt(j+h));
	  // Any pair that is not strictly less gets swapped, so elements that compare equal also
	  // change places.
	  if(ok) break; else
	    swap(list, j, j+h);
	  j-=h;
	}
      }
  }

  private static void swap(Vector list, int ia, int ib) {
    Object h;

    h = list.elementAt(ia);
    list.setElementAt(list.elementAt(ib), ia);
    list.setElementAt(h, ib);
  }

}
