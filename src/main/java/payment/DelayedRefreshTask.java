/*
 * Runnable that makes the payment fragment resize its method buttons each time it is run.
 */
package payment;

class DelayedRefreshTask implements Runnable {
    
    final PaymentFragment fragment;
    
    DelayedRefreshTask(PaymentFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        this.fragment.resizeMethodButtons();
    }
    
}
