package com.bratatix.tpvand2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import java.util.List;

/**
 * Lists printers by name, one row per PrinterItem, recycling rows through a TextHolder tag.
 */
public class ImpresorasAdapter extends ArrayAdapter<PrinterItem> {

    /** Cette variable est le contexte parent du code. */
    private final Activity activity;
    /** Cette variable est la source de données pour cet adaptateur. */
    private final List<PrinterItem> items;

    /** Ce constructeur propose 2 paramètres, le contexte et la liste des valeurs. */
    public ImpresorasAdapter(Activity context, List<PrinterItem> items) {
        // getView inflates this same row layout, so every recycled view carries a TextHolder tag.
        super(context, R.layout.activity_impresoras_row, items);
        this.activity = context;
        // items is the same list handed to super, so the count ArrayAdapter reports matches what
        // getView reads.
        this.items = items;
    }

    /** Cette méthode génère une vue pour chaque valeur de la source de données.
     La variable view est la vue affichée pour la valeur position. */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        /* Si aucune vue n'est donnée */
        if(view == null){
            /** Il s'agit de l'inflater, celui qui va se charger de récupérer notre layout xml customisé. */
            LayoutInflater inflater = activity.getLayoutInflater();

            /* Initialisation de la vue à partir d'un layout xml. Comme il n'y a pas d'imbrication, nous passons null au paramètre root. */
            view = inflater.inflate(R.layout.activity_impresoras_row, null);

            /* Création d'un objet pour stocker nos composants visuels. */
            final TextHolder holder = new TextHolder();

            /* Récupération des composants définis dans le layout xml. */
            holder.textView = (TextView) view.findViewById(R.id.name);

            /* Association de l'objet créé à la vue xml. */
            view.setTag(holder);
        }

        /* Récupération de l'objet contenant les composants visuels. */
        TextHolder holder = (TextHolder) view.getTag();
        /* Remplissage du TextView */
        holder.textView.setText(items.get(position).getName());

        /* Retour de la vue. */
        return view;
    }
}
