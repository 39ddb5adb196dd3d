package com.bratatix.tpvand2;

import app.model.PaymentMethod;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Totals of the closing shown in v5_cierrecaja: its number, sales, payments by kind and by
 * method, the initial change and the count, the sales by operator (lines) and the VAT breakdown
 * (ivaLines).
 */
class CierreResumen {
	String numero = "";
	double total;
	double efectivo;
	double tarjeta;
	double pendiente;
	double otros;
	/** Cash noted in (ANOTAR COBRO) and out (ANOTAR PAGO) at the desks closed: b4011997 in a cash method. */
	double cobros;
	double pagos;
	double cambioInicial;
	double contado;
	final Map<PaymentMethod, CierreCajaRow> totalsByPayment = new LinkedHashMap<>();
	final List<Linea> lines = new ArrayList<>();
	final List<IvaLinea> ivaLines = new ArrayList<>();

	/** A concept and its amount (the sales of one operator). */
	static class Linea {
		final String concepto;
		final double importe;

		Linea(String concepto, double importe) {
			this.concepto = concepto;
			this.importe = importe;
		}
	}

	/** The taxable base, rate (%) and tax of one VAT rate. */
	static class IvaLinea {
		double base;
		double rate;
		double quota;
	}
}
