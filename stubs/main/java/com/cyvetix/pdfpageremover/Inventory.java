package com.cyvetix.pdfpageremover;

/** Stand-in for the Play billing service's inventory. The stand-in sells nothing, so it is empty. */
public class Inventory {
}
