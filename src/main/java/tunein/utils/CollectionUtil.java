/*
 * Splits a list into consecutive, order-preserving chunks of at most partitionSize items, with any
 * remainder in the last chunk.
 */
package tunein.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CollectionUtil {

	public static <T> List<ArrayList<T>> partition(ArrayList<T> list, int partitionSize) {
		// A short list is wrapped, not copied, in a fixed-size one-item list. Example: five items
		// with size 2 give [a,b], [c,d], [e].
		if (list.size() <= partitionSize) {
			return Arrays.asList(list);
		} else {
			List<ArrayList<T>> result = new ArrayList<ArrayList<T>>();
			ArrayList<T> partition = new ArrayList<T>();
			for (T i : list) {
				partition.add(i);
				if (partition.size() == partitionSize) {
					// start new partition
					result.add(partition);
					partition = new ArrayList<T>();
				}
			}

			if (partition.size() > 0) {
				result.add(partition);
			}

			return result;
		}
	}

}
