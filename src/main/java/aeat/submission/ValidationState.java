/*
 * Three states with no attached data: VALIDA, ACTUALIZADA and NO_VALIDA.
 */
package aeat.submission;

enum ValidationState
{
  VALIDA,
  ACTUALIZADA,
  NO_VALIDA,
}
