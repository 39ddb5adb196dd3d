/*
 * Receives the chosen report filter and copies its columns into the informe_articulos_vendidos
 * screen. The date, time, station and zone go to labels for display. The station, family, section
 * and client indices and names go to the Filtro fields, and the start and end timestamps are built
 * from the date and time columns.
 */
package com.bratatix.tpvand2;

class InformeArticulosCallback implements FilterListener
{
	final informe_articulos_vendidos screen;

	@Override
	public void onFilterSelected(String column0, String column1, String column2, String column3, String column4, String column5, String column6, String column7, String column8, String column9, String column10, String column11, String column12, String column13, String column14, String column15, String column16, String column17, String column18, String column19)
	{
		screen.fechadesdeLabel.setText(column1);
		screen.horadesdeLabel.setText(column5);
		screen.fechahastaLabel.setText(column3);
		screen.horahastaLabel.setText(column6);
		screen.fechacierreLabel.setText(column7);
		screen.puestoLabel.setText(column8 + " " + column9);
		screen.zonaLabel.setText(column13);

		screen.FiltroPuestoIndice = column8;
		screen.FiltroPuesto = column9;
		screen.FiltroFamiliaIndice = column10;
		screen.FiltroFamilia = column11;
		screen.FiltroSeccionIndice = column12;
		screen.FiltroClienteIndice = column14;
		screen.FiltroCliente = column15;
		screen.FiltroSeccion = column13;

		// The start time gets ":00" and the end time ":59", e.g. times 08:00 and 22:30 give
		// 08:00:00 and 22:30:59, so the last minute is included.
		screen.fechadesde = column2 + " " + column5 + ":00";
		screen.fechahasta = column4 + " " + column6 + ":59";
	}

	InformeArticulosCallback(informe_articulos_vendidos outerInstance)
	{
		screen = outerInstance;
	}
}
