/*
 * Stand-in for CameraX (androidx.camera), not the library: the served CameraX versions lack
 * androidx.camera.core.VideoCapture, which the app calls, and no camera runs here. Only the
 * members the app calls are written; a capture hands back a plain picture (see ImageCapture).
 */
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The process's cameras, bound to lifecycles. The device's lenses are {@link #lenses}: a back and
 * a front camera unless a test says otherwise. Use cases bound to a lifecycle are unbound when it
 * is destroyed.
 */
public final class ProcessCameraProvider {

    /** The lens facings (CameraSelector.LENS_FACING_*) of the device's cameras. */
    public static final Set<Integer> lenses = new HashSet<>(Arrays.asList(
            CameraSelector.LENS_FACING_BACK, CameraSelector.LENS_FACING_FRONT));

    private static ProcessCameraProvider instance;

    private final List<UseCase> bound = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    /** The provider, once the cameras are ready (at once here). */
    public static synchronized ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        if (instance == null) {
            instance = new ProcessCameraProvider();
        }
        // The future is complete when returned, whereas CameraX completes it only after
        // initializing the cameras in the background.
        ResolvableFuture<ProcessCameraProvider> future = ResolvableFuture.create();
        future.set(instance);
        return future;
    }

    public boolean hasCamera(CameraSelector selector) throws CameraInfoUnavailableException {
        // Answers from the fixed lenses set rather than the device's cameras, and never actually
        // throws CameraInfoUnavailableException here.
        return lenses.contains(selector.getLensFacing());
    }

    /**
     * Binds the use cases to the selected camera for as long as the owner's lifecycle lasts.
     *
     * @throws IllegalArgumentException when the device has no such camera
     */
    public void bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        if (!lenses.contains(selector.getLensFacing())) {
            throw new IllegalArgumentException("No available camera can be found");
        }
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        // Use cases are bound at once, whatever the lifecycle state, and stay bound until
        // ON_DESTROY, whereas CameraX runs them only while the lifecycle is started and rejects a
        // use case already bound to another lifecycle.
        final List<UseCase> cases = new ArrayList<>();
        for (UseCase useCase : useCases) {
            if (useCase != null) {
                useCase.bindToCamera(selector.getLensFacing());
                bound.add(useCase);
                cases.add(useCase);
            }
        }
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.getLifecycle().removeObserver(this);
                    for (UseCase useCase : cases) {
                        if (bound.remove(useCase)) {
                            useCase.unbindFromCamera();
                        }
                    }
                }
            }
        });
    }

    public boolean isBound(UseCase useCase) {
        return bound.contains(useCase);
    }

    public void unbindAll() {
        for (UseCase useCase : bound) {
            useCase.unbindFromCamera();
        }
        bound.clear();
    }

    /** Unbinds everything and lets the next getInstance start afresh. */
    public ListenableFuture<Void> shutdown() {
        unbindAll();
        synchronized (ProcessCameraProvider.class) {
            if (instance == this) {
                instance = null;
            }
        }
        ResolvableFuture<Void> future = ResolvableFuture.create();
        future.set(null);
        return future;
    }
}
