package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for the GPU image library's filter of this name; it renders nothing.
 */
public class GPUImageSobelEdgeDetection extends GPUImageFilter {
}
