/*
 * Click listener that closes the informe_produccion_operarios01 activity by calling finish on the
 * instance it received.
 */
package com.bratatix.tpvand2;

import android.view.View;

class InformeProduccionFinishListener implements View.OnClickListener {

	public void onClick(View v)
	{
		informeProduccionOperarios01.finish();
	}

	InformeProduccionFinishListener(informe_produccion_operarios01 informe_produccion_operarios01) {
		this.informeProduccionOperarios01 = informe_produccion_operarios01;
	}

	final informe_produccion_operarios01 informeProduccionOperarios01;
}
