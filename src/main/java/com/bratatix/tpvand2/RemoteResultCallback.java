/*
 * Bridges an asynchronous remote call to a blocked thread: onResult stores the response in slot 0
 * of the shared array and releases the semaphore, so a caller waiting in acquire can read it. The
 * array must have at least one element.
 */
package com.bratatix.tpvand2;

import com.bratatix.cajonaut.remote.RemoteCallback;
import com.bratatix.cajonaut.remote.RemoteResponse;

import java.util.concurrent.Semaphore;

class RemoteResultCallback implements RemoteCallback<RemoteResponse> {
    final RemoteResponse[] resultado;
            final Semaphore semaforo;

            RemoteResultCallback(RemoteResponse[] info, Semaphore sem) {
                resultado = info;
                semaforo = sem;
            }

            public void onResult(RemoteResponse i) {
                resultado[0] = i;
                semaforo.release();
            }
        }
