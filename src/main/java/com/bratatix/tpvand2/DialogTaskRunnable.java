/*
 * Dialog action whose run stores its dialog, when there is one, in the static
 * pendientes.activeDialog.
 */
package com.bratatix.tpvand2;

class DialogTaskRunnable extends AlertDialogAction
{
   @Override
   public void run()
   {
      if (dialog != null)
         pendientes.activeDialog = dialog;
   }
   DialogTaskRunnable(String key,Runnable okTask,Runnable cancelTask)
   {
	   super(key, okTask, cancelTask);
   }
}
