package com.mivorio.dev540689.app559100;

/**
 * Class that triggers the Data Binding library to generate its binding classes.
 */
public class DataBindingTriggerClass {
}
