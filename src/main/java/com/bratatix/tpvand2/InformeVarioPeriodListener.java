/*
 * Fills a report screen's date fields after a date or period pick, finding each TextView by the
 * resource name "Edit" plus a field number. With no period name, the picked date and time go into
 * one field, and if that field is one end of a range, its partner is compared and the two are
 * swapped when the start would come after the end. With a period name, both bounds are computed
 * from today with a Calendar and written as dd/MM/yyyy into field n and field n+1. The view
 * lookups, field types and week helpers all come from the informe_vario activity held in the
 * listener.
 */
package com.bratatix.tpvand2;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.time.FastDateFormat;

/**
 * Listener de selección de periodo para el informe variable. Al elegir un periodo, actualiza los campos de fecha
 * indicados (el campo numCampo y el siguiente del layout).
 */
class InformeVarioPeriodListener implements OnSubmitListener {
    final informe_vario informe;

    InformeVarioPeriodListener(informe_vario informe) {
        this.informe = informe;
    }

    /**
     * numCampo is the field number as text; ignoremos carries the markers that choose the seconds
     * suffix; date and time are the picked values; a non-empty periodo replaces them with a
     * computed range.
     */
    @Override
    public void onSubmit(String numCampo, String ignoremos, String date, String time2, String periodo, String time) {
        Calendar cal;
        Date d1, d2;
        // A non-empty time is normalised first: "0:0" becomes "00:00", a ">" in ignoremos appends
        // ":00" and a "<" appends ":59", so ">=" with "0:0" yields "00:00:00"; if both markers are
        // present, both suffixes are appended.
        if (!time.equals("")) {
            if (time.equals("0:0")) {
                time = "00:00";
            }
            if (ignoremos.contains(">")) {
                time += ":00";
            }
            if (ignoremos.contains("<")) {
                time += ":59";
            }
        }
        if (AppUtils.nullToEmpty(periodo).equals("")) {
            int numcampof;
            // numCampo must be a decimal integer, or Integer.parseInt throws
            // NumberFormatException; "3" indexes tiposCampo[3] and resolves to the id named Edit3,
            // with Edit4 or Edit2 as its range partner.
            numcampof = Integer.parseInt(numCampo);
            TextView tv12 = (TextView) informe.findViewById(informe.getResources().getIdentifier("Edit" + numCampo, "id", informe.getPackageName()));
            tv12.setText(date + " " + time);
            // For a range start, the end is the next field. Both texts are parsed as dd/MM/yyyy; a
            // parse failure is swallowed and leaves null, which skips the check. If the start is
            // after the end (for example, start on the 15th and end on the 10th of one month), the
            // start field gets the old end text and the end field gets the picked date without its
            // time.
            if (informe.tiposCampo[numcampof].equals("fecha-rango-inicio")) {
                TextView tv1 = (TextView) informe.findViewById(informe.getResources().getIdentifier("Edit" + (numcampof + 1), "id", informe.getPackageName()));
                String strFecha2 = tv1.getText() + "";
                // Both are reset to null because the try blocks may not assign them, and the
                // compiler requires definite assignment before the null checks.
                d2 = d1 = null;
                try {
                    d1 = FastDateFormat.getInstance("dd/MM/yyyy").parse(date);
                } catch (Exception e) {
                }
                try {
                    d2 = FastDateFormat.getInstance("dd/MM/yyyy").parse(strFecha2);
                } catch (Exception e) {
                }
                if (d1 != null && d2 != null) {
                    if (d1.after(d2)) {
                        TextView tv = (TextView) informe.findViewById(informe.getResources().getIdentifier("Edit" + (numcampof), "id", informe.getPackageName()));
                        tv.setText(strFecha2);

                        tv = (TextView) informe.findViewById(informe.getResources().getIdentifier("Edit" + (numcampof + 1), "id", informe.getPackageName()));
                        tv.setText(date);
                    }
                }
            }
            // Mirror case for a range end: the start is the previous field, and if it is later
            // than the picked date, the start field takes the picked date and the end field takes
            // the old start text.
            if (informe.tiposCampo[numcampof].equals("fecha-rango-fin")) {
                TextView tv1 = (TextView) informe.findViewById(informe.getResources().getIdentifier("Edit" + (numcampof - 1), "id", informe.getPackageName()));
                d2 = d1 = null;
                String strFecha2 = tv1.getText() + "";
                try {
                    d2 = FastDateFormat.getInstance("dd/MM/yyyy").parse(strFecha2);
                } catch (Exception e) {
                }
                try {
                    d1 = FastDateFormat.getInstance("dd/MM/yyyy").parse(date);
                } catch (Exception e) {
                }
                if (d1 != null && d2 != null) {
                    if (d2.after(d1)) {
                        TextView tv = (TextView) informe.findViewById(informe.getResources().getIdentifier("Edit" + (numcampof - 1), "id", informe.getPackageName()));
                        tv.setText(date);

                        tv = (TextView) informe.findViewById(informe.getResources().getIdentifier("Edit" + (numcampof), "id", informe.getPackageName()));
                        tv.setText(strFecha2);
                    }
                }
            }
        } else {
            // A named period ignores date and time. Each name is tested by its own if against
            // exact text, so only a matching branch changes cal. An unknown name leaves fecha1 and
            // fecha2 empty, and those empty strings are still written, which clears both fields.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Date day = new Date();
            cal = Calendar.getInstance();
            cal.setTime(day);
            // Monday is set as the first weekday before cal is handed to inicioSemana and
            // finSemana.
            cal.setFirstDayOfWeek(Calendar.MONDAY);
            String fecha1, fecha2;
            fecha1 = fecha2 = "";
            if (periodo.equals("Día en curso")) {
                fecha1 = sdf.format(day);
                fecha2 = sdf.format(day);
            }
            if (periodo.equals("Semana en curso")) {
                cal = informe.inicioSemana(cal);
                fecha1 = sdf.format(cal.getTime());
                cal = informe.finSemana(cal);
                fecha2 = sdf.format(cal.getTime());
            }
            if (periodo.equals("Mes en curso")) {
                // The bounds come from the actual minimum and maximum day of the current month, so
                // a leap-year February ends on day 29.
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
                fecha1 = sdf.format(cal.getTime());
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                fecha2 = sdf.format(cal.getTime());
            }
            if (periodo.equals("Año en curso")) {
                cal.set(Calendar.DAY_OF_YEAR, cal.getActualMinimum(Calendar.DAY_OF_YEAR));
                fecha1 = sdf.format(cal.getTime());
                cal.set(Calendar.DAY_OF_YEAR, cal.getActualMaximum(Calendar.DAY_OF_YEAR));
                fecha2 = sdf.format(cal.getTime());
            }
            if (periodo.equals("Día anterior")) {
                // Calendar is lenient by default, so subtracting one from day of year 1 gives day
                // 0, which resolves to the last day of the previous year.
                cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) - 1);
                fecha1 = sdf.format(cal.getTime());
                fecha2 = sdf.format(cal.getTime());
            }
            if (periodo.equals("Semana anterior")) {
                // Going back seven days lands in the previous week, and that week's bounds come
                // from inicioSemana and finSemana applied to the shifted calendar.
                cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) - 7);
                fecha1 = sdf.format(informe.inicioSemana(cal).getTime());
                fecha2 = sdf.format(informe.finSemana(cal).getTime());
            }
            if (periodo.equals("Mes anterior")) {
                // One month back from January gives -1, which the lenient calendar resolves to
                // December of the previous year.
                cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - 1);
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
                fecha1 = sdf.format(cal.getTime());
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                fecha2 = sdf.format(cal.getTime());
            }
            if (periodo.equals("Año anterior")) {
                cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 1);
                cal.set(Calendar.DAY_OF_YEAR, cal.getActualMinimum(Calendar.DAY_OF_YEAR));
                fecha1 = sdf.format(cal.getTime());
                cal.set(Calendar.DAY_OF_YEAR, cal.getActualMaximum(Calendar.DAY_OF_YEAR));
                fecha2 = sdf.format(cal.getTime());
            }
            // Quarters use fixed months: day 1 of the first month and the actual last day of the
            // third, which is 31 for March and 30 for June and September.
            if (periodo.equals("Primer trimestre (año en curso)")) {
                cal.set(Calendar.MONTH, Calendar.JANUARY);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                fecha1 = sdf.format(cal.getTime());
                cal.set(Calendar.MONTH, Calendar.MARCH);
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                fecha2 = sdf.format(cal.getTime());
            }
            if (periodo.equals("Segundo trimestre (año en curso)")) {
                cal.set(Calendar.MONTH, Calendar.APRIL);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                fecha1 = sdf.format(cal.getTime());
                cal.get(Calendar.MONTH);
                cal.set(Calendar.MONTH, Calendar.JUNE);
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                fecha2 = sdf.format(cal.getTime());
            }
            if (periodo.equals("Tercer trimestre (año en curso)")) {
                cal.set(Calendar.MONTH, Calendar.JULY);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                fecha1 = sdf.format(cal.getTime());
                cal.get(Calendar.MONTH);
                cal.set(Calendar.MONTH, Calendar.SEPTEMBER);
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                fecha2 = sdf.format(cal.getTime());
            }

            if (periodo.equals("Cuarto trimestre (año en curso)")) {
                cal.set(Calendar.MONTH, Calendar.OCTOBER);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                fecha1 = sdf.format(cal.getTime());
                cal.get(Calendar.MONTH);
                // (Calendar.NOVEMBER + 1) % 12 evaluates to 11, the same value as
                // Calendar.DECEMBER, so this quarter ends on day 31.
                cal.set(Calendar.MONTH, (Calendar.NOVEMBER + 1) % 12);
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                fecha2 = sdf.format(cal.getTime());
            }
            if (periodo.equals("Primer trimestre (año anterior)")) {
                cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 1);
                cal.set(Calendar.MONTH, Calendar.JANUARY);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                fecha1 = sdf.format(cal.getTime());
                cal.get(Calendar.MONTH);
                cal.set(Calendar.MONTH, Calendar.MARCH);
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                fecha2 = sdf.format(cal.getTime());
            }
            if (periodo.equals("Segundo trimestre (año anterior)")) {
                cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 1);
                cal.set(Calendar.MONTH, Calendar.APRIL);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                fecha1 = sdf.format(cal.getTime());
                cal.get(Calendar.MONTH);
                cal.set(Calendar.MONTH, Calendar.JUNE);
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                fecha2 = sdf.format(cal.getTime());
            }
            if (periodo.equals("Tercer trimestre (año anterior)")) {
                cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 1);
                cal.set(Calendar.MONTH, Calendar.JULY);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                fecha1 = sdf.format(cal.getTime());
                cal.get(Calendar.MONTH);
                cal.set(Calendar.MONTH, Calendar.SEPTEMBER);
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                fecha2 = sdf.format(cal.getTime());
            }

            if (periodo.equals("Cuarto trimestre (año anterior)")) {
                cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 1);
                cal.set(Calendar.MONTH, Calendar.OCTOBER);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                fecha1 = sdf.format(cal.getTime());
                cal.get(Calendar.MONTH);
                cal.set(Calendar.MONTH, Calendar.DECEMBER);
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                fecha2 = sdf.format(cal.getTime());
            }

            // Array positions match Calendar month numbers, 0 for January through 11 for December,
            // so the index that is found is used directly as Calendar.MONTH.
            String[] meses = {"Enero (año en curso)", "Febrero (año en curso)", "Marzo (año en curso)", "Abril (año en curso)", "Mayo (año en curso)", "Junio (año en curso)", "Julio (año en curso)", "Agosto (año en curso)", "Septiembre (año en curso)", "Octubre (año en curso)", "Noviembre (año en curso)", "Diciembre (año en curso)",};
            // Both tests go through informe.buscarIndice; the inner one, on periodo, yields the
            // month index used below.
            if (informe.buscarIndice(meses, "curso") >= 0) {
                if (informe.buscarIndice(meses, periodo) >= 0) {
                    int mes1 = informe.buscarIndice(meses, periodo);
                    cal.set(Calendar.MONTH, mes1);
                    cal.set(Calendar.DAY_OF_MONTH, 1);
                    fecha1 = sdf.format(cal.getTime());
                    cal.set(Calendar.MONTH, mes1);
                    cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                    fecha2 = sdf.format(cal.getTime());
                }
            }
            // The same array is rewritten in place to the previous-year labels ("Marzo (año en
            // curso)" becomes "Marzo (año anterior)"), so the second lookup reuses the same
            // index-to-month mapping.
            for (int i = 0; i < 12; i += 1) {
                meses[i] = meses[i].replace("en curso", "anterior");
            }
            if (informe.buscarIndice(meses, "anterior") >= 0) {
                if (informe.buscarIndice(meses, periodo) >= 0) {
                    cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 1);
                    int mes1 = informe.buscarIndice(meses, periodo);
                    cal.set(Calendar.MONTH, mes1);
                    cal.set(Calendar.DAY_OF_MONTH, 1);
                    fecha1 = sdf.format(cal.getTime());
                    cal.set(Calendar.MONTH, mes1);
                    cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                    fecha2 = sdf.format(cal.getTime());
                }
            }


            // Results go to field numCampo and the next field; numCampo is parsed again here, so
            // it must be numeric on this path as well.
            TextView tv = (TextView) informe.findViewById(informe.getResources().getIdentifier("Edit" + numCampo, "id", informe.getPackageName()));
            tv.setText(fecha1);
            tv = (TextView) informe.findViewById(informe.getResources().getIdentifier("Edit" + (Integer.parseInt(numCampo) + 1), "id", informe.getPackageName()));
            tv.setText(fecha2);
        }
    }
}
