package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for the GPU image library's filter base type; a filter here only names its kind.
 */
public class GPUImageFilter {
}
