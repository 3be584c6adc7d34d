/*
 * Supplies an action built on the AnAction base that executes the current non-empty test session
 * under DotCover; the base constructor receives an action id that the companion computes when it
 * is initialized.
 */
package com.jetbrains.dotCover.actions.unitTesting

import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTarget
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTargetExecutor
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTargetOperation
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTargetScope

class RiderDotCoverUnitTestCoverCurrentSessionAction : RiderDotCoverUnitTestAnActionBase(actionId) {
    override fun getTarget(): RiderUnitTestTarget {
        return RiderUnitTestTarget(RiderUnitTestTargetOperation.Execute, RiderUnitTestTargetExecutor.DotCover, RiderUnitTestTargetScope.CurrentNotEmptySession)
    }

     private companion object {

        private val actionId: String = "".toCharArray().decode()

        @Throws(Throwable::class)
        @JvmStatic
        @JvmName("decode")
        private fun CharArray.decode(): String {
         val original = this@decode
         for (k in original.indices) { 
        	 // Keys repeat every seven characters: character k is XORed with the entry for k % 7,
        	 // so index 14 reuses the index-0 key, and interning lets equal ids share one String
        	 // instance.
        	 val value = original[k].code xor when (k % 7) { 
		  0 -> 0x61
		  1 -> 0x2f
		  2 -> 0x53
		  3 -> 0x6e
		  4 -> 0x67
		  5 -> 0x60
		  else  -> 0x4e
		 }
		 original[k] = value.toChar() 
		}
         return String(original).intern()
		}

    }
}
