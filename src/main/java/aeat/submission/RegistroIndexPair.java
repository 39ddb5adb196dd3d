/*
 * Plain holder pairing a Chaining value with an int index.
 */
package aeat.submission;

import weltetor.Chaining;

class RegistroIndexPair {
  Chaining chaining;
  int index;
}
