/*
 * Names the two workstation kinds, PUESTO and MAQUINA, with no extra state.
 */
package app.dialogs2;

public enum WorkstationType {
  PUESTO,
  MAQUINA;
  
  private WorkstationType() {}
}
